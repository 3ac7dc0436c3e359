package app.logging;

import android.content.Context;

import cz.gallator.app.utils.prefs.Prefs;

import io.sentry.android.core.e0_2;
import io.sentry.android.core.h_2;

import logger.LogSink;

import monitoring.SentryOptionsConfiguration;

import text.TextChecks;

import app.storage.l1_2;

public class SentryLogSink implements LogSink {

    /**
     * If setup throws, the error is reported and construction ends, so no stored uid is restored.
     * An empty stored uid also ends it here.
     */
    public SentryLogSink(Context context) {
        String uid = null;
        try {
            SentryOptionsConfiguration options = new SentryOptionsConfiguration(context);
            e0_2.b(context, new h_2(), options);
            uid = Prefs.getString(context, "logger_last_uid", null);
            if (TextChecks.isEmpty(uid)) {
                return;
            }
        } catch (Exception ex) {
            try {
                l1_2.c().i(ex);
                return;
            } catch (Exception reportFailure) {
                reportFailure.printStackTrace();
                return;
            }
        }
        try {
            // The stored uid is written back and applied as the user, so an id set earlier is in
            // effect from startup on.
            Prefs.putString(context, "logger_last_uid", uid);
            io.sentry.protocol.a0_2 user = new io.sentry.protocol.a0_2();
            user.n = uid;
            l1_2.c().d(user);
        } catch (Exception ex) {

        }
    }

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
            l1_2.c().i(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setUserId(Context context, String uid) {
        try {
            // The id is stored before it is applied, so the next construction restores it.
            Prefs.putString(context, "logger_last_uid", uid);
            io.sentry.protocol.a0_2 user = new io.sentry.protocol.a0_2();
            user.n = uid;
            l1_2.c().d(user);
        } catch (Exception ex) {

        }
    }
}
