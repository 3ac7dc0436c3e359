// Stand-in for Play Core's queued task listener: runs once the task is done
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public class CompletionEntry<T> {
    final Executor executor;
    final Object listener;
    /** Set when the listener was added as a success listener, so only its result callback runs. */
    boolean resultOnly;

    public CompletionEntry(Executor executor, Object listener) {
        this.executor = executor;
        this.listener = listener;
    }

    // The listener's type says which outcome it wants: every completion, a result or a failure.
    void post(TaskImpl task) {
        executor.execute(() -> {
            if (listener instanceof OnCompleteListener && !resultOnly) {
                ((OnCompleteListener) listener).onComplete(task);
            } else if (task.error == null && listener instanceof OnSuccessListener) {
                ((OnSuccessListener) listener).onResult(task.result);
            } else if (task.error != null && listener instanceof OnFailureListener) {
                ((OnFailureListener) listener).onFailure(task.error);
            }
        });
    }
}
