/*
 * One process-wide instance, handed out only while a login is stored, throttles account checks
 * through lastCheck. resume sends GET user and acts only on a 401 while the activity is not
 * finishing: it logs out and opens a fresh login screen. Success and other errors change nothing.
 */
package session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import cz.gallator.app.login.LoginActivity;
import cz.gallator.app.login.LoginManager;
import model.ApiError;
import services.ServiceRegistry;

/**
 * Keeps the stored login valid: on resume it asks the backend for the account at most every
 * CHECK_INTERVAL, and a refused token logs out and returns to the login screen.
 */
public class SessionManager {
    public static final long CHECK_INTERVAL = 10 * 60 * 1000L;
    public static SessionManager instance;

    public long lastCheck;

    /** Null when nobody is logged in. */
    public static synchronized SessionManager get(Context context) {
        if (LoginManager.getSession(context) == null) {
            return null;
        }
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public void resume(final Activity activity) {
        long now = System.currentTimeMillis();
        // CHECK_INTERVAL is 600000 ms, so a resume 5 minutes after a check returns at once;
        // lastCheck starting at 0 lets the first resume through.
        if (now - lastCheck < CHECK_INTERVAL) {
            return;
        }
        // Set before sending, so resumes while the call is pending don't start another.
        lastCheck = now;
        ServiceRegistry.get(activity).call("GET", "user", null, null, new ServiceRegistry.Reply() {
            @Override
            public void ok(JSONObject o) {
            }

            @Override
            public void failed(ApiError error) {
                // Only a refused token ends the session; network trouble keeps it.
                if (error.status == 401 && !activity.isFinishing()) {
                    // Zeroed so the next login's first resume checks at once; the flags clear the
                    // old back stack.
                    lastCheck = 0;
                    LoginManager.getInstance(activity).logout();
                    activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    activity.finish();
                }
            }
        });
    }
}
