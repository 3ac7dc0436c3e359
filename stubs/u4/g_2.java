// Stand-in for com.google.android.gms.tasks.Task (shrunk): isSuccessful, getResult, continueWithTask
package u4;

import java.util.concurrent.Executor;

public class g_2 extends gmstasks.PendingTask<Object> {
    public synchronized boolean m() {
        return complete && error == null;
    }

    public synchronized Object i() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (error != null) throw new IllegalStateException(error);
        return result;
    }

    // The continuation's own task (when it returns one) decides how the returned task ends.
    public g_2 n(Executor executor, a_2 continuation) {
        g_2 next = new g_2();
        whenDone(() -> executor.execute(() -> {
            try {
                Object out = continuation.d(this);
                if (out instanceof g_2) {
                    g_2 inner = (g_2) out;
                    inner.whenDone(() -> next.finish(inner.result, inner.error));
                } else {
                    next.setResult(out);
                }
            } catch (Exception e) {
                next.setException(e);
            }
        }));
        return next;
    }
}
