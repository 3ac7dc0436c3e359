// Stand-in for io.reactivex.Maybe.map
package maybe;

public class Fallback<T, R> extends rx.Single<R> {
    final rx.Single<T> source;
    final reactive.Observer mapper;

    public Fallback(rx.Single<T> source, reactive.Observer mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribe(Observer<? super R> observer) {
        source.subscribe(new Relay<T>(observer) {
            public void onSuccess(T value) {
                Object mapped;
                try {
                    mapped = mapper.apply(value);
                    if (mapped == null) throw new NullPointerException("The mapper returned a null item");
                } catch (Throwable t) {
                    o.onError(t);
                    return;
                }
                o.onSuccess(mapped);
            }
        });
    }
}
