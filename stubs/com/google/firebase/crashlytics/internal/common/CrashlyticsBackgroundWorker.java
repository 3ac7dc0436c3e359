// Stand-in for com.google.firebase.crashlytics.internal.common.CrashlyticsBackgroundWorker: runs jobs in order on one background thread
package com.google.firebase.crashlytics.internal.common;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CrashlyticsBackgroundWorker {
    final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Crashlytics Exception Handler");
        t.setDaemon(true);
        return t;
    });

    public <T> Future<T> submit(Callable<T> job) {
        return executor.submit(job);
    }

    // Returns once every job submitted before it has run.
    public void awaitIdle() throws InterruptedException, ExecutionException {
        executor.submit(() -> null).get();
    }
}
