// Stand-in for the measurement frontend: registers queued trigger URIs one at a time on its worker thread
package com.google.android.gms.measurement.internal;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class k6_2 {
    final Thread worker = Thread.currentThread();
    final Logs logs = new Logs();
    public final ArrayDeque<b8_2> queue = new ArrayDeque<>();
    public final List<b8_2> registered = new ArrayList<>();
    public boolean w;

    public void F() {
        if (Thread.currentThread() != worker) throw new IllegalStateException("Call expected from worker thread");
    }

    // One registration at a time; here registering is recording it as registered.
    public void k0() {
        F();
        if (w) return;
        b8_2 next = queue.poll();
        if (next != null) registered.add(next);
    }

    public Logs m() {
        return logs;
    }

    public static final class Logs {
        public final Channel t = new Channel(Log.ERROR);
    }

    public static final class Channel {
        final int priority;

        Channel(int priority) {
            this.priority = priority;
        }

        public void b(String msg, Object arg) {
            Log.println(priority, "FA", msg + ": " + arg);
        }
    }
}
