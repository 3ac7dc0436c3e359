/*
 * Sends logged exceptions to Sentry and keeps Sentry's user in step with an ID stored in Prefs
 * under "logger_last_uid". The constructor initializes the Sentry Android SDK and then restores
 * the last stored ID, so reports sent before the next setUserId call still carry a user. setUserId
 * stores the new ID and sets it on the current hub. Warning, debug and info messages are dropped.
 */
package app.logging;

import android.content.Context;

import cz.gallator.app.utils.prefs.Prefs;

import io.sentry.Sentry;
import io.sentry.android.core.AndroidLogger;
import io.sentry.android.core.SentryAndroid;
import io.sentry.protocol.User;

import logger.LogSink;

import monitoring.SentryOptionsConfiguration;

import text.TextChecks;

public class SentryLogSink implements LogSink {

    public SentryLogSink(Context context) {
        String uid = null;
        try {
            SentryOptionsConfiguration options = new SentryOptionsConfiguration(context);
            SentryAndroid.init(context, new AndroidLogger(), options);
            uid = Prefs.getString(context, "logger_last_uid", null);
            // With no stored ID, no user is set on the hub.
            if (TextChecks.isEmpty(uid)) {
                return;
            }
        } catch (Exception ex) {
            // If initialization or reading the stored ID throws, that error is reported through
            // the hub and no user is set. A failure in reporting is only printed.
            try {
                Sentry.getCurrentHub().captureException(ex);
                return;
            } catch (Exception reportFailure) {
                reportFailure.printStackTrace();
                return;
            }
        }
        try {
            // Writes the ID just read back to the same key, then sets a Sentry User that holds
            // only that ID.
            Prefs.putString(context, "logger_last_uid", uid);
            User user = new User();
            user.id = uid;
            Sentry.getCurrentHub().setUser(user);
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
            // Any exception from the hub is printed and not passed to the caller.
            Sentry.getCurrentHub().captureException(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setUserId(Context context, String uid) {
        try {
            Prefs.putString(context, "logger_last_uid", uid);
            User user = new User();
            user.id = uid;
            Sentry.getCurrentHub().setUser(user);
        } catch (Exception ex) {

        }
    }
}
