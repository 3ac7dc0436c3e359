/*
 * Shows a short toast from any thread. It first checks that the activity is usable.
 */
package common;

import android.app.Activity;
import android.widget.Toast;

/**
 * Short notice on the UI thread; dropped when the activity is finishing.
 */
public final class Notifier {

    public static void show(final Activity activity, final int messageRes) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The toast is posted to the UI thread, so callers on background threads can use this.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, messageRes, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
