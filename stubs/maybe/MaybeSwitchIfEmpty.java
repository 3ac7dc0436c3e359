// Stand-in for io.reactivex.internal.operators.maybe.MaybeSwitchIfEmpty (Maybe.switchIfEmpty)
package maybe;

import rx.Maybe;

public class MaybeSwitchIfEmpty<T> extends Maybe<T> {
    final Maybe<T> source;
    final Maybe<T> fallback;

    public MaybeSwitchIfEmpty(Maybe<T> source, Maybe<T> fallback) {
        this.source = source;
        this.fallback = fallback;
    }

    @Override
    public void subscribe(Observer<? super T> observer) {
        source.subscribe(new Relay<T>(observer) {
            public void onComplete() {
                fallback.subscribe(o);
            }
        });
    }
}
