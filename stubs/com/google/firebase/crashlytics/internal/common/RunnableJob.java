// Stand-in for the Callable that CrashlyticsBackgroundWorker.submit(Runnable) wraps a task in (anonymous in the library): runs it on the worker thread
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.Callable;

public class RunnableJob implements Callable<Void> {
    final Runnable task;

    public RunnableJob(CrashlyticsBackgroundWorker worker, WriteNonFatalExceptionTask task) {
        this.task = task;
    }

    @Override
    public Void call() {
        task.run();
        return null;
    }
}
