/*
 * A back-end contract with one call per log level, one for exceptions, and one for the user id
 * that reports are tagged with.
 */
package logger;

import android.content.Context;

/**
 * One log back end; ErrorLogger fans every call out to all sinks.
 */
public interface LogSink {
    void logWarning(String tag, String msg);

    void logDebug(String tag, String msg);

    void logInfo(String tag, String msg);

    void logException(Throwable e);

    void setUserId(Context context, String uid);
}
