package common;

import android.app.Application;

import updates.UpdateManager;

public final class Utils {
    public static int saturatedCast(long value) {
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return value < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) value;
    }

    // May throw when the store's update service is missing; AppUpdateChecker catches it.
    public static UpdateManager createUpdateManager(Application app) {
        return new UpdateManager(app);
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
