// Stand-in for io.sentry.Hub: captures exceptions and feedback with the current user, in memory
package io.sentry;

import android.util.Log;

import io.sentry.android.core.AndroidLogger;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.protocol.SentryId;
import io.sentry.protocol.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Hub {
    public final SentryAndroidOptions options;
    final AndroidLogger logger;
    public final Scope scope = new Scope();
    public volatile User user;
    /**
     * Events and feedback only pile up in these lists, whereas the real Hub passes them to its
     * client for sending and keeps no such list.
     */
    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public final List<UserFeedback> feedback = Collections.synchronizedList(new ArrayList<>());

    public Hub(SentryAndroidOptions options, AndroidLogger logger) {
        this.options = options;
        this.logger = logger;
        // an enabled hub starts a session, which the scope carries
        if (isEnabled()) scope.session = new SentryId();
    }

    public boolean isEnabled() {
        return options != null && options.isEnabled();
    }

    public SentryId captureException(Throwable error) {
        if (!isEnabled() || error == null) return SentryId.EMPTY_ID;
        Event event = new Event(new SentryId(), error, user);
        events.add(event);
        logger.log(Log.DEBUG, "Capturing event: " + event.id, error);
        return event.id;
    }

    public void setUser(User user) {
        if (isEnabled()) this.user = user;
    }

    public void captureUserFeedback(UserFeedback userFeedback) {
        if (!isEnabled()) return;
        feedback.add(userFeedback);
        logger.log(Log.DEBUG, "Capturing user feedback: " + userFeedback.eventId, null);
    }

    public static final class Event {
        public final SentryId id;
        public final Throwable throwable;
        public final User user;

        Event(SentryId id, Throwable throwable, User user) {
            this.id = id;
            this.throwable = throwable;
            this.user = user;
        }
    }
}
