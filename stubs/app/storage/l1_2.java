// Stand-in for io.sentry.Sentry's hub: captures exceptions and feedback with the current user, in memory
package app.storage;

import android.util.Log;

import io.sentry.android.core.e0_2;
import io.sentry.android.core.h_2;
import io.sentry.d0_2;
import io.sentry.l_2;
import io.sentry.protocol.a0_2;
import io.sentry.protocol.q_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class l1_2 {
    // Until e0_2.b runs this is a disabled hub (no options): nothing is recorded.
    public static volatile l1_2 current = new l1_2(null, null);

    public final e0_2.Options options;
    final h_2 logger;
    public final l_2 scope = new l_2();
    public volatile a0_2 user;
    public final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    public final List<d0_2> feedback = Collections.synchronizedList(new ArrayList<>());

    public l1_2(e0_2.Options options, h_2 logger) {
        this.options = options;
        this.logger = logger;
        // an enabled hub starts a session, which the scope carries
        if (enabled()) scope.d = new q_2();
    }

    public static l1_2 c() {
        return current;
    }

    boolean enabled() {
        return options != null && options.isEnabled();
    }

    public q_2 i(Throwable error) {
        if (!enabled() || error == null) return q_2.EMPTY;
        Event event = new Event(new q_2(), error, user);
        events.add(event);
        logger.a(Log.DEBUG, "Capturing event: " + event.id, error);
        return event.id;
    }

    public void d(a0_2 user) {
        if (enabled()) this.user = user;
    }

    public void c(d0_2 userFeedback) {
        if (!enabled()) return;
        feedback.add(userFeedback);
        logger.a(Log.DEBUG, "Capturing user feedback: " + userFeedback.eventId, null);
    }

    public static final class Event {
        public final q_2 id;
        public final Throwable throwable;
        public final a0_2 user;

        Event(q_2 id, Throwable throwable, a0_2 user) {
            this.id = id;
            this.throwable = throwable;
            this.user = user;
        }
    }
}
