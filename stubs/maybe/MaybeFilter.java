// Stand-in for io.reactivex.internal.operators.maybe.MaybeFilter (Maybe.filter)
package maybe;

import io.reactivex.functions.Predicate;

import rx.Maybe;

public class MaybeFilter<T> extends Maybe<T> {
    final Maybe<T> source;
    final Predicate<? super T> predicate;

    public MaybeFilter(Maybe<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribe(Observer<? super T> observer) {
        source.subscribe(new Relay<T>(observer) {
            public void onSuccess(T value) {
                try {
                    // An Error from the predicate is thrown here, whereas RxJava sends non-fatal
                    // Errors to onError.
                    if (predicate.test(value)) o.onSuccess(value);
                    else o.onComplete();
                } catch (Exception e) {
                    o.onError(e);
                }
            }
        });
    }
}
