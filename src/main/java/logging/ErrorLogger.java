/*
 * Gives every log call a logcat line and then forwards it through fan() to each installed LogSink,
 * using a level code to choose the sink method. The many aliases all end in log(Throwable),
 * warning(), error(), debug() or info(). A null tag is replaced by the static tag. While sinks is
 * null, only logcat is written.
 */
package logging;

import android.util.Log;

import java.util.List;

import env.AppEnvironment;
import logger.LogSink;

/** Writes to logcat, then hands the same call to every sink LoggerSetup installed. */
public final class ErrorLogger {
    /**
     * The default used by tagOr() when a caller passes a null tag.
     */
    public static String tag = "GallatorAPP";
    public static AppEnvironment environment;
    /**
     * Null until set; fan() then returns at once, so only logcat receives output.
     */
    public static List<LogSink> sinks;

    /**
     * Level 0 makes fan() call logException on every sink; the tag and message passed along are
     * null.
     */
    public static void log(Throwable e) {
        Log.e(tag, String.valueOf(e), e);
        fan(0, null, null, e);
    }

    public static void logException(Throwable e) {
        log(e);
    }

    public static void exception(Throwable e) {
        log(e);
    }

    public static void report(Throwable e) {
        log(e);
    }

    /**
     * A two-argument log is treated as info, not warning.
     */
    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void warning(String tag, String msg) {
        // The assignment changes only the parameter, so the resolved tag reaches both logcat and
        // the sinks and the static tag is untouched.
        Log.w(tag = tagOr(tag), msg);
        fan(1, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        warning(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        warning(tag, msg);
    }

    public static void error(String tag, String msg) {
        // Logcat shows this at error level, but sinks receive it through logWarning because
        // LogSink has no error call.
        Log.e(tag = tagOr(tag), msg);
        fan(1, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag = tagOr(tag), msg);
        fan(2, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        Log.i(tag = tagOr(tag), msg);
        fan(3, tag, msg, null);
    }

    static String tagOr(String given) {
        return given != null ? given : tag;
    }

    // level: 0 exception, 1 warning, 2 debug, 3 info.
    static void fan(int level, String tag, String msg, Throwable e) {
        // The list is read once into a local, so reassigning sinks during the loop does not change
        // which sinks this call visits.
        List<LogSink> all = sinks;
        if (all == null) {
            return;
        }
        for (LogSink sink : all) {
            switch (level) {
                case 0: sink.logException(e); break;
                case 1: sink.logWarning(tag, msg); break;
                case 2: sink.logDebug(tag, msg); break;
                // Level 3 and any other unlisted level end up here as info.
                default: sink.logInfo(tag, msg);
            }
        }
    }
}
