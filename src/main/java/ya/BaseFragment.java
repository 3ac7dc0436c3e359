/*
 * Abstract fragment base that adds public, mutable fields for a list's items, a disposable group
 * and an error view, plus a nested listener type built from the fragment.
 */
package ya;

import android.view.View;

import disposables.DisposableGroup;

import java.util.ArrayList;
import java.util.List;

/** A screen backed by a reloadable list (the settings): its items, pending work and error view. */
public abstract class BaseFragment extends base.BaseFragment {
    public final List items = new ArrayList();
    /**
     * Not created here, so it stays null until a subclass or caller assigns it.
     */
    public DisposableGroup disposables;
    public View errorView;

    /** Takes one SettingsLoader result for its fragment (see SettingsLoader). */
    public static class ReloadListener {
        public ReloadListener(BaseFragment fragment) {
        }
    }
}
