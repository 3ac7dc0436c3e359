/*
 * Small static helpers: clamping a long to int, creating the in-app update manager, and a
 * null-or-empty string test.
 */
package common;

import android.app.Application;

import com.google.android.play.core.appupdate.AppUpdateManager;

public final class Utils {
    /**
     * Clamps instead of truncating, e.g. 3000000000 gives 2147483647 and -5 stays -5.
     */
    public static int saturatedCast(long value) {
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return value < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) value;
    }

    // May throw when the store's update service is missing; AppUpdateChecker catches it.
    public static AppUpdateManager createUpdateManager(Application app) {
        return new AppUpdateManager(app);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
