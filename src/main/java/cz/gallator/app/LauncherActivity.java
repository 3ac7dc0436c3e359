package cz.gallator.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cz.gallator.app.login.LoginActivity;
import cz.gallator.app.login.LoginManager;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import startup.StartupFlow;

/**
 * Launcher: runs the startup steps, then opens the login screens, or the homepage when a login is
 * stored, and finishes.
 */
public class LauncherActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StartupFlow(this, () -> {
            boolean loggedIn = LoginManager.getSession(this) != null;
            startActivity(new Intent(this, loggedIn ? HomepageActivityV3.class : LoginActivity.class));
            finish();
        }).start();
    }
}
