// Stand-in for com.google.android.play.core.tasks.Task: the result of asynchronous Play Core work
package tasks;

import java.util.concurrent.Executor;

public abstract class Task<T> {
    public abstract Task<T> addListener(Executor executor, ReviewFlow<? super T> listener);

    public abstract Task<T> addOnFailureListener(Executor executor, FailureListener listener);
}
