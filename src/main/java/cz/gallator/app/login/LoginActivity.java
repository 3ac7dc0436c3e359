/*
 * Hosts the sign-in flow. onCreate puts a LoginGuideFragment in the container only on first
 * creation, so a recreated activity keeps its restored fragment. LoginManager reports back through
 * LoginCallback: it toggles the progress view, opens the homepage on success and shows a dialog on
 * failure. The silent_mode extra is read once in onCreate. It suppresses the failure dialog, and
 * it is passed on as showUi false when a login is retried after returning from registration.
 */
package cz.gallator.app.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import auth.LoginCallback;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.store.gp.R;
import ea.UserInfo;
import login.LoginGuideFragment;
import model.ApiError;

/**
 * Sign-in screen: the intro pager first, then the login form (GuideClickListener swaps them).
 */
public class LoginActivity extends FragmentActivity implements LoginCallback {
    /**
     * Intent extra read in onCreate. When true, failures stay silent and a retried login runs
     * without the progress indicator.
     */
    public static final String EXTRA_SILENT = "silent_mode";

    // Suppresses the login UI (progress and error dialogs).
    public boolean silentMode;
    // Set when the registration page opens, so coming back retries the login.
    public boolean signupStarted;
    /**
     * Starts hidden and is shown only between onLoadingChanged(true) and onLoadingChanged(false).
     */
    public View progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        silentMode = getIntent().getBooleanExtra(EXTRA_SILENT, false);
        progress = findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new LoginGuideFragment()).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so the retry happens at most once per registration visit and
        // not on every later resume.
        if (signupStarted) {
            signupStarted = false;
            EditText name = findViewById(R.id.login_name);
            // Only a filled-in form is retried; an empty one would just report an error.
            if (name != null && name.length() > 0) {
                // The activity is both the form the credentials are read from and the callback
                // that receives the result.
                LoginManager.getInstance(this).login(this, this, !silentMode);
            }
        }
    }

    @Override
    public void onLoggedIn(UserInfo userInfo) {
        // finish removes the login screen, so back from the homepage does not return here.
        startActivity(new Intent(this, HomepageActivityV3.class));
        finish();
    }

    @Override
    public void onLoginFailed(ApiError error) {
        // A finishing screen is about to go away, so no dialog is attached to it. Silent mode
        // drops the error entirely.
        if (silentMode || isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.login_failed)
                .setMessage(ApiError.messageOrDefault(error, getString(R.string.login_failed_message)))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
