/*
 * Sends screens and events to every registered Tracker. The track methods wrap the name in a
 * TaskDispatcher and dispatch hands it to each tracker in turn. logEvent first stores the event's
 * params in the Recorder, which reads them when it logs the event. All screen methods end in
 * trackScreen.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.dispatch.TaskDispatcher;

import logging.ErrorLogger;

import tracking.EventParams;
import tracking.Tracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Analytics facade: screens (TaskDispatcher kind 18) and events (kind 19) fan out to every
 * registered Tracker. The built-in Recorder is the in-app sink: it logs and keeps what it got.
 */
public final class Analytics {
    public static Analytics instance;
    public final Recorder recorder = new Recorder();
    /**
     * Copy-on-write, so a tracker can be added while a dispatch is iterating.
     */
    public final List<Tracker> trackers = new CopyOnWriteArrayList<>();

    public interface Listener {
        void dispatchTo(Tracker tracker);
    }

    public Analytics() {
        trackers.add(recorder);
    }

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls build only one.
     */
    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void trackScreen(Activity activity, String screenName) {
        dispatch(new TaskDispatcher(activity, screenName));
    }

    public void logScreen(Activity activity, String screenName) {
        trackScreen(activity, screenName);
    }

    public void screenView(Activity activity, String screenName) {
        trackScreen(activity, screenName);
    }

    public void logScreenView(Activity activity, String screenName) {
        trackScreen(activity, screenName);
    }

    public void logEvent(Context context, String name) {
        logEvent(context, name, null);
    }

    public void logEvent(Context context, String name, EventParams.Builder params) {
        // Stored before dispatch so the Recorder finds them when logging; a later event of the
        // same name replaces them, and a null builder stores an empty Bundle.
        recorder.params.put(name, params == null ? new Bundle() : params.toBundle());
        dispatch(new TaskDispatcher(context, name));
    }

    public void logEventWithParams(Context context, String name, EventParams.Builder params) {
        logEvent(context, name, params);
    }

    /** A file action (rename, move, delete) as a "file_action" event. */
    public void logAction(Context context, String action) {
        EventParams.Builder params = new EventParams.Builder();
        params.put("action", action);
        logEvent(context, "file_action", params);
    }

    public void dispatch(Listener listener) {
        for (Tracker tracker : trackers) {
            // A tracker that throws is logged and skipped; the remaining trackers still get the
            // call.
            try {
                listener.dispatchTo(tracker);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /** Logs screens and events, keeping the latest 100 of each and each event's last params. */
    public static class Recorder implements Tracker {
        public final List<String> screens = new ArrayList<>();
        public final List<String> events = new ArrayList<>();
        public final Map<String, Bundle> params = new LinkedHashMap<>();

        @Override
        public synchronized void trackScreen(Activity activity, String screenName) {
            Log.i("Analytics", "screen " + screenName);
            keep(screens, screenName);
        }

        @Override
        public synchronized void track(Context context, String eventName) {
            Log.i("Analytics", "event " + eventName + " " + params.get(eventName));
            keep(events, eventName);
        }

        /**
         * Drops the oldest entry once the list passes 100, e.g. the 101st add removes index 0,
         * leaving 100.
         */
        static void keep(List<String> list, String value) {
            list.add(value);
            if (list.size() > 100) {
                list.remove(0);
            }
        }
    }
}
