/*
 * Key listener with two behaviours chosen by the constructor. For the login form, Enter starts
 * login through LoginManager with the fragment as callback. For a search query view, Enter submits
 * the query. The two branches differ in which events they report as consumed.
 */
package login;

import android.view.KeyEvent;
import android.view.View;

import cz.gallator.app.login.LoginActivity;
import cz.gallator.app.login.LoginManager;
import cz.gallator.app.v3.view.SearchQueryView;

import java.util.Objects;

public final class LoginKeyListener implements View.OnKeyListener {
    /**
     * 0 means the login form and 1 means search; any value other than 0 takes the search branch.
     */
    public final int kind;

    public final Object target;

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0: {
                LoginFormFragment fragment = (LoginFormFragment) this.target;
                Objects.requireNonNull(fragment);
                // Key-down events pass through; all other actions are consumed
                boolean isHandled = true;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // Every key-down, Enter included, returns false so the view still handles it.
                    // Other actions, such as key-up, are consumed, so the view's own key-up
                    // handling doesn't run.
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        LoginActivity activity = (LoginActivity) fragment.requireContext();
                        // requireContext throws on a detached fragment, and the host must be a
                        // LoginActivity.
                        LoginManager.getInstance(activity).login(activity, fragment, !activity.silentMode);
                    }
                    isHandled = false;
                }
                return isHandled;
            }
            default: {
                SearchQueryView queryView = (SearchQueryView) this.target;
                Objects.requireNonNull(queryView);
                // Only Enter key-down is consumed here; every other key event falls through to the
                // view.
                boolean isHandled = false;
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        queryView.submitQuery();
                        isHandled = true;
                    }
                }
                return isHandled;
            }
        }
    }

    public LoginKeyListener(LoginFormFragment loginFormFragment) {
        this.kind = 0;
        this.target = loginFormFragment;
    }

    public LoginKeyListener(SearchQueryView searchQueryView) {
        this.kind = 1;
        this.target = searchQueryView;
    }
}
