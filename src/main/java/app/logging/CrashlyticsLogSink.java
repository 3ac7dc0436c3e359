/*
 * Forwards logged exceptions to Firebase Crashlytics as non-fatal reports and sets the Crashlytics
 * user ID. Warning, debug and info messages are dropped. logException does not go through a public
 * recording call: it builds the non-fatal write task from the Crashlytics controller and queues it
 * on that controller's background worker. Exceptions raised inside either method are caught and
 * not passed to the caller.
 */
package app.logging;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import com.google.firebase.crashlytics.internal.common.RunnableJob;
import com.google.firebase.crashlytics.internal.common.WriteNonFatalExceptionTask;

import logger.LogSink;

public class CrashlyticsLogSink implements LogSink {

    @Override
    public void logWarning(String tag, String message) {

    }

    @Override
    public void logDebug(String tag, String message) {

    }

    @Override
    public void logInfo(String tag, String message) {

    }

    @Override
    public void logException(Throwable e) {
        try {
            FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            if (e == null) {
                Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.", null);
            } else {
                CrashlyticsController controller = crashlytics.core.controller;
                // The report stores the calling thread and the time of this call, not the time the
                // worker later writes it.
                Thread thread = Thread.currentThread();
                long timestamp = System.currentTimeMillis();
                CrashlyticsBackgroundWorker worker = controller.backgroundWorker;
                WriteNonFatalExceptionTask task = new WriteNonFatalExceptionTask(controller, timestamp, e, thread);
                // This call returns once the job is queued, and the write runs on the worker.
                worker.submit(new RunnableJob(worker, task));
            }
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setUserId(Context context, String uid) {
        try {
            // If setting the ID throws, the exception is dropped without any output.
            FirebaseCrashlytics.getInstance().setUserId(uid);
        } catch (Exception ex) {
        }
    }
}
