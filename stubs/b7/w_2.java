// Stand-in for Crashlytics' write-non-fatal task: records one exception on the controller
package b7;

import android.util.Log;

public class w_2 implements Runnable {
    final u_2 controller;
    final long timestamp;
    final Throwable error;
    final Thread thread;
    // the id in effect when the exception was logged, not when the worker gets to it
    final String userId;

    public w_2(u_2 controller, long timestamp, Throwable error, Thread thread) {
        this.controller = controller;
        this.timestamp = timestamp;
        this.error = error;
        this.thread = thread;
        this.userId = controller.userId;
    }

    @Override
    public void run() {
        controller.records.add(new u_2.Record(error, Log.getStackTraceString(error), thread.getName(), timestamp, userId));
    }
}
