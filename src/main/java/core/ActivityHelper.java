/*
 * Lazily created singleton screen helper. onFinish starts the homepage when the finishing activity
 * is its task's root.
 */
package core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cz.gallator.app.v3.homepage.HomepageActivityV3;

/** App-wide screen helper. */
public class ActivityHelper {
    public static ActivityHelper instance;

    public ActivityHelper(Context context) {
    }

    public static synchronized ActivityHelper getInstance(Context context) {
        if (instance == null && context != null) {
            // Built from the application context, so the singleton holds no activity. A call with
            // a null context before any instance exists returns null.
            instance = new ActivityHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** A screen that is its task's root is replaced by the homepage, so finishing it stays in the app. */
    public void onFinish(Activity activity) {
        // A null activity, or one that is not the task root, does nothing.
        if (activity != null && activity.isTaskRoot()) {
            activity.startActivity(new Intent(activity, HomepageActivityV3.class));
        }
    }
}
