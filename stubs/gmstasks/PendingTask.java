// Stand-in for com.google.android.gms.tasks.Task: result or failure, listeners on an executor
package gmstasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PendingTask<T> {
    protected boolean complete;
    protected T result;
    protected Exception error;
    final List<Runnable> waiting = new ArrayList<>();

    public PendingTask<T> addOnSuccessListener(Executor executor, Consumer<? super T> listener) {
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
