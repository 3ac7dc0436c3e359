// Stand-in for io.reactivex.Maybe: a lazy source of zero or one value (RxJava's own Maybe keeps
// subscribe final, which the operators here override)
package rx;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import java.util.concurrent.CountDownLatch;

public abstract class Maybe<T> {
    /**
     * Unlike RxJava's MaybeObserver, there is no onSubscribe and no Disposable, so nothing here
     * can be cancelled.
     */
    public interface Observer<T> {
        void onSuccess(T value);

        void onComplete();

        void onError(Throwable error);
    }

    // Passes every signal on to o; operators override the one they change.
    public static class Relay<T> implements Observer<T> {
        protected final Observer o;

        public Relay(Observer o) {
            this.o = o;
        }

        public void onSuccess(T value) {
            o.onSuccess(value);
        }

        public void onComplete() {
            o.onComplete();
        }

        public void onError(Throwable error) {
            o.onError(error);
        }
    }

    public abstract void subscribe(Observer<? super T> observer);

    public final Maybe<T> doOnSuccess(Consumer<? super T> action) {
        return peek(action, null, null);
    }

    public final Maybe<T> doOnError(Consumer<? super Throwable> action) {
        return peek(null, action, null);
    }

    public final Maybe<T> doOnComplete(Action action) {
        return peek(null, null, action);
    }

    public final Maybe<T> onErrorResumeNext(Maybe<? extends T> next) {
        Maybe<T> source = this;
        return new Maybe<T>() {
            public void subscribe(Observer<? super T> o) {
                source.subscribe(new Relay<T>(o) {
                    public void onError(Throwable error) {
                        next.subscribe(o);
                    }
                });
            }
        };
    }

    // Side effects run before the signal goes on; one that throws turns the signal into an error.
    final Maybe<T> peek(Consumer<? super T> success, Consumer<? super Throwable> failure, Action done) {
        Maybe<T> source = this;
        return new Maybe<T>() {
            public void subscribe(Observer<? super T> o) {
                source.subscribe(new Relay<T>(o) {
                    public void onSuccess(T value) {
                        try {
                            if (success != null) success.accept(value);
                        } catch (Throwable t) {
                            o.onError(t);
                            return;
                        }
                        o.onSuccess(value);
                    }

                    public void onComplete() {
                        try {
                            if (done != null) done.run();
                        } catch (Throwable t) {
                            o.onError(t);
                            return;
                        }
                        o.onComplete();
                    }

                    public void onError(Throwable error) {
                        try {
                            // A throwing error callback replaces the error here, whereas RxJava
                            // delivers both together as a CompositeException.
                            if (failure != null) failure.accept(error);
                        } catch (Throwable t) {
                            error = t;
                        }
                        o.onError(error);
                    }
                });
            }
        };
    }

    // Subscribes and waits: the value, or null when the source completes empty.
    public final T blockingGet() {
        Object[] out = new Object[2];
        CountDownLatch latch = new CountDownLatch(1);
        subscribe(new Observer<T>() {
            public void onSuccess(T value) {
                out[0] = value;
                latch.countDown();
            }

            public void onComplete() {
                latch.countDown();
            }

            public void onError(Throwable error) {
                out[1] = error;
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        if (out[1] instanceof RuntimeException) throw (RuntimeException) out[1];
        // An Error or checked exception arrives wrapped in IllegalStateException here, whereas
        // RxJava rethrows an Error as it is and wraps a checked one in RuntimeException.
        if (out[1] != null) throw new IllegalStateException((Throwable) out[1]);
        return (T) out[0];
    }
}
