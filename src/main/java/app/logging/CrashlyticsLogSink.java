package app.logging;

import android.content.Context;
import android.util.Log;

import b7.k_2;
import b7.l_2;
import b7.u_2;
import b7.w_2;

import logger.LogSink;

import x6.g_2;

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
            g_2 crashlytics = g_2.a();
            if (e == null) {
                Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.", null);
            } else {
                u_2 controller = crashlytics.a.g;
                Thread thread = Thread.currentThread();
                long timestamp = System.currentTimeMillis();
                k_2 worker = controller.e;
                w_2 task = new w_2(controller, timestamp, e, thread);
                worker.b(new l_2(worker, task));
            }
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setUserId(Context context, String uid) {
        // Any failure while setting the user id is ignored.
        try {
            g_2.a().b(uid);
        } catch (Exception ex) {
        }
    }
}
