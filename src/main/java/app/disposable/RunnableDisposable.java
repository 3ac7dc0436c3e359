/*
 * Runs its stored Runnable at most once, on the first dispose, by atomically swapping the
 * reference to null; a null reference is what isDisposed reports as disposed.
 */
package app.disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class RunnableDisposable extends AtomicReference implements Disposable {
    public RunnableDisposable(Runnable run) {
        super(run);
    }

    public final boolean isDisposed() {
        return get() == null;
    }

    @Override
    public final void dispose() {
        if (get() != null) {
            // getAndSet lets exactly one of several concurrent callers receive the runnable; the
            // get check before it only skips the swap once disposed.
            Runnable runnable = (Runnable) getAndSet(null);
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Override
    public String toString() {
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }
}
