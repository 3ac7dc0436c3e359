/*
 * Handles the login form's three tappable controls, chosen by kind. Kind 0 opens the registration
 * page and flags signup as started, kind 1 starts login with the fragment as callback, and any
 * other value opens the lost-password page.
 */
package login;

import android.view.View;

import cz.gallator.app.login.LoginActivity;
import cz.gallator.app.login.LoginManager;
import cz.gallator.app.web.WebViewActivity;
import analytics.Analytics;

public final class LoginFormClickListener implements View.OnClickListener {
    public final int kind;

    public final LoginFormFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                LoginActivity activity = (LoginActivity) fragment.getActivity();
                // getActivity returns null once the fragment is detached, and then the tap does
                // nothing.
                if (activity != null) {
                    WebViewActivity.launch(activity, "https://files.example/registrace", false, true, null);
                    activity.signupStarted = true;
        			Analytics.getInstance().logEvent(activity, "signup_started");
                }
                break;
            }
            case 1: {
                // requireContext throws on a detached fragment, unlike the null check used for
                // registration.
                LoginActivity activity = (LoginActivity) fragment.requireContext();
                LoginManager.getInstance(activity).login(activity, fragment, !activity.silentMode);
                break;
            }
            default: {
                WebViewActivity.launch(fragment.getActivity(), "https://files.example/lostpassword", false, true, "lost_password_viewed");
                break;
            }
        }
    }

    public LoginFormClickListener(LoginFormFragment loginFormFragment, int i) {
        this.kind = i;
        this.fragment = loginFormFragment;
    }
}
