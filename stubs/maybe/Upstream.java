// Stand-in for io.reactivex.Maybe.filter
package maybe;

import io.reactivex.functions.Predicate;

public class Upstream<T> extends rx.Single<T> {
    final rx.Single<T> source;
    final Predicate<? super T> predicate;

    public Upstream(rx.Single<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribe(Observer<? super T> observer) {
        source.subscribe(new Relay<T>(observer) {
            public void onSuccess(T value) {
                try {
                    if (predicate.test(value)) o.onSuccess(value);
                    else o.onComplete();
                } catch (Exception e) {
                    o.onError(e);
                }
            }
        });
    }
}
