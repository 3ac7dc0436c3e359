// Stand-in for com.google.android.gms.tasks.Task: result or failure, listeners on an executor
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<T> {
    protected boolean complete;
    protected T result;
    protected Exception error;
    final List<Runnable> waiting = new ArrayList<>();

    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        whenDone(() -> executor.execute(() -> {
            if (error == null) listener.onSuccess(result);
        }));
        return this;
    }

    protected void whenDone(Runnable action) {
        synchronized (this) {
            if (!complete) {
                waiting.add(action);
                return;
            }
        }
        action.run();
    }

    // Only the cloud-messaging Rpc stand-in, which nothing builds, would ask these.
    public boolean isSuccessful() {
        // These always throw, unlike the library's Task, whose isSuccessful, getResult and
        // continueWithTask report on or chain from the finished state.
        throw new UnsupportedOperationException();
    }

    public T getResult() {
        throw new UnsupportedOperationException();
    }

    public Task<T> continueWithTask(Executor executor, Continuation continuation) {
        throw new UnsupportedOperationException();
    }

    public void setResult(T value) {
        finish(value, null);
    }

    protected void finish(T value, Exception e) {
        List<Runnable> run;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            error = e;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) r.run();
    }
}
