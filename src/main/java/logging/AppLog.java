/*
 * Routes exceptions and messages through ErrorLogger, and falls back to plain logcat when
 * ErrorLogger or one of its sinks throws.
 */
package logging;

import android.util.Log;

/** Download-database logging: Log plus the error-report sinks; never throws. */
public final class AppLog {

    public static void logException(Exception e) {
        try {
            ErrorLogger.logException(e);
        } catch (Throwable t) {
            Log.e("GallatorAPP", "logException failed", t);
        }
    }

    /**
     * Messages go out at warning level, not info, both through ErrorLogger and in the fallback.
     */
    public static void log(String tag, String msg) {
        try {
            ErrorLogger.warn(tag, msg);
        } catch (Throwable t) {
            Log.w(tag, msg);
        }
    }
}
