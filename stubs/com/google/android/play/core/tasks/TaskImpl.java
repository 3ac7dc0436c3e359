// Stand-in for Play Core's Task implementation: completed once, runs the listeners queued on it
package com.google.android.play.core.tasks;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

public class TaskImpl<T> extends Task<T> {
    public final Queue<CompletionEntry> listeners = new ConcurrentLinkedQueue<>();
    boolean complete;
    T result;
    Exception error;

    public synchronized boolean isSuccessful() {
        return complete && error == null;
    }

    public synchronized T getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        // Throws IllegalStateException on failure here, while Play Core throws
        // RuntimeExecutionException wrapping the error.
        if (error != null) throw new IllegalStateException("Task failed", error);
        return result;
    }

    @Override
    public Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        CompletionEntry<T> entry = new CompletionEntry<>(executor, listener);
        entry.resultOnly = true;
        listeners.add(entry);
        notifyListeners();
        return this;
    }

    @Override
    public Task<T> addOnFailureListener(Executor executor, OnFailureListener listener) {
        listeners.add(new CompletionEntry<>(executor, listener));
        notifyListeners();
        return this;
    }

    public boolean setResult(T value) {
        synchronized (this) {
            if (complete) return false;
            complete = true;
            result = value;
        }
        notifyListeners();
        return true;
    }

    public boolean setException(Exception e) {
        synchronized (this) {
            if (complete) return false;
            complete = true;
            error = e;
        }
        notifyListeners();
        return true;
    }

    // Runs each queued entry once; entries added before completion wait here.
    public void notifyListeners() {
        synchronized (this) {
            if (!complete) return;
        }
        for (CompletionEntry entry; (entry = listeners.poll()) != null; ) {
            entry.post(this);
        }
    }
}
