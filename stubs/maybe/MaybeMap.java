// Stand-in for io.reactivex.internal.operators.maybe.MaybeMap (Maybe.map)
package maybe;

import io.reactivex.functions.Function;

import rx.Maybe;

public class MaybeMap<T, R> extends Maybe<R> {
    final Maybe<T> source;
    final Function mapper;

    public MaybeMap(Maybe<T> source, Function mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribe(Observer<? super R> observer) {
        source.subscribe(new Relay<T>(observer) {
            public void onSuccess(T value) {
                Object mapped;
                // Fatal errors from the mapper also go to onError here, whereas RxJava rethrows
                // them.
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
