// Stand-in for io.reactivex.Maybe.switchIfEmpty
package maybe;

public class Concat<T> extends rx.Single<T> {
    final rx.Single<T> source;
    final rx.Single<T> fallback;

    public Concat(rx.Single<T> source, rx.Single<T> fallback) {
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
