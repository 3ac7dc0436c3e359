package login;

import android.view.View;

import cz.gallator.app.login.LoginActivity;
import cz.gallator.app.login.LoginManager;
import cz.gallator.app.web.WebViewActivity;
import analytics.Analytics;

/**
 * Kind 0 opens registration, 1 starts login, and any other value opens the lost-password page.
 */
public final class LoginFormClickListener implements View.OnClickListener {
    public final int kind;

    public final LoginFormFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                LoginFormFragment this_ = this.fragment;
                int i = LoginFormFragment.DEFAULT_STATE;
                LoginActivity activity = (LoginActivity) this_.I();
                // With no activity, the tap does nothing and signup_started is not logged.
                if (activity != null) {
                    WebViewActivity.launch(activity, "https://files.example/registrace", false, true, null);
                    activity.signupStarted = true;
        			Analytics.getInstance().logEvent(activity, "signup_started");
                }
                break;
            }
            case 1: {
                LoginFormFragment this_ = this.fragment;
                int i = LoginFormFragment.DEFAULT_STATE;
                LoginActivity activity = (LoginActivity) this_.y0();
                // Silent mode on the activity turns the flag passed to login off.
                LoginManager.getInstance(activity).login(activity, this_, !activity.silentMode);
                break;
            }
            default: {
                LoginFormFragment this_ = this.fragment;
                int i = LoginFormFragment.DEFAULT_STATE;
                // The event name is handed to launch rather than logged here.
                WebViewActivity.launch(this_.I(), "https://files.example/lostpassword", false, true, "lost_password_viewed");
                break;
            }
        }
    }

    public LoginFormClickListener(LoginFormFragment loginFormFragment, int i) {
        this.kind = i;
        this.fragment = loginFormFragment;
    }
}
