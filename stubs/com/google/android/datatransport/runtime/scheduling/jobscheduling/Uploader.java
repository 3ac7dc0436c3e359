// Stand-in for datatransport's Uploader: sends stored events to the backend
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Uploader {
    public final MetricsStore metricsStore = new MetricsStore();
    public final EventStore eventStore = new EventStore();

    /**
     * Uploads at once on the calling thread, whereas the library's Uploader runs uploads on its
     * executor when the scheduler starts them.
     */
    public void send(String logSource, byte[] payload) {
        synchronized (eventStore) {
            eventStore.pending.add(new Event(logSource, payload));
        }
        upload();
    }

    // An event without a payload is dropped as invalid; the rest reach the backend (eventStore.sent).
    public void upload() {
        List<Event> valid = new ArrayList<>();
        List<Event> invalid = new ArrayList<>();
        Map<String, Integer> drops = new HashMap<>();
        synchronized (eventStore) {
            for (Event e : eventStore.pending) {
                if (e.payload.length > 0) {
                    valid.add(e);
                } else {
                    invalid.add(e);
                    drops.merge(e.logSource, 1, Integer::sum);
                }
            }
        }
        if (!valid.isEmpty()) eventStore.runCriticalSection((SynchronizationGuard.Callback) FirebaseInAppMessaging.task(this, Uploader.class, valid, Iterable.class));
        if (!drops.isEmpty()) {
            eventStore.runCriticalSection((SynchronizationGuard.Callback) FirebaseInAppMessaging.task(this, Uploader.class, drops, Map.class));
            synchronized (eventStore) {
                eventStore.pending.removeAll(invalid);
            }
        }
    }

    public static final class Event {
        public final String logSource;
        public final byte[] payload;

        Event(String logSource, byte[] payload) {
            this.logSource = logSource;
            this.payload = payload;
        }
    }

    public static final class EventStore implements SynchronizationGuard {
        final List<Event> pending = new ArrayList<>();
        public final List<Event> sent = new ArrayList<>();

        public synchronized Object runCriticalSection(Callback callback) {
            return callback.flush();
        }

        public synchronized void recordSuccess(Iterable<Event> events) {
            for (Event e : events) {
                if (pending.remove(e)) sent.add(e);
            }
        }
    }

    public static final class MetricsStore {
        public final Map<String, Long> dropped = new HashMap<>();

        public synchronized void recordDropped(long count, LogEventDropped.Reason reason, String logSource) {
            dropped.merge(logSource + "/" + reason.name(), count, Long::sum);
        }
    }
}
