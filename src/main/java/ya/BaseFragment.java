package ya;

import android.content.Context;
import android.view.View;

import app.settings.SettingsLoader;

import disposables.DisposableGroup;

import model.ApiError;

import java.util.ArrayList;
import java.util.List;

/** A screen backed by a reloadable list (the settings): its items, pending work and error view. */
public abstract class BaseFragment extends base.BaseFragment {
    public final List items = new ArrayList();
    public DisposableGroup disposables;
    public View errorView;

    /** Takes one SettingsLoader result for its fragment, then unregisters itself. */
    public static class ReloadListener {
        public final BaseFragment fragment;

        public ReloadListener(BaseFragment fragment) {
            this.fragment = fragment;
        }

        public void onLoaded(List loaded) {
            fragment.items.clear();
            fragment.items.addAll(loaded);
            if (fragment.errorView != null) {
                fragment.errorView.setVisibility(View.GONE);
            }
            done();
        }

        public void onError(ApiError error) {
            if (fragment.errorView != null) {
                fragment.errorView.setVisibility(View.VISIBLE);
            }
            done();
        }

        void done() {
            Context context = fragment.K();
            if (context != null) {
                SettingsLoader.getInstance(context).listeners.remove(this);
            }
        }
    }
}
