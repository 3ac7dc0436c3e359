// Stand-in for the task of CrashlyticsController.writeNonFatalException (anonymous in the library): records one exception on the controller
package com.google.firebase.crashlytics.internal.common;

public class WriteNonFatalExceptionTask implements Runnable {
    final CrashlyticsController controller;
    final Throwable error;
    // the id in effect when the exception was logged, not when the worker gets to it
    final String userId;

    public WriteNonFatalExceptionTask(CrashlyticsController controller, long timestamp, Throwable error, Thread thread) {
        this.controller = controller;
        this.error = error;
        this.userId = controller.userId;
    }

    @Override
    public void run() {
        // Stores the error in memory rather than in a report file, and timestamp and thread go
        // unused.
        controller.records.add(new CrashlyticsController.Record(error, userId));
    }
}
