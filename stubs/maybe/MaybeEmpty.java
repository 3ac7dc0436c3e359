// Stand-in for io.reactivex.internal.operators.maybe.MaybeEmpty (Maybe.empty)
package maybe;

import rx.Maybe;

public final class MaybeEmpty extends Maybe<Object> {
    public static final MaybeEmpty INSTANCE = new MaybeEmpty();

    @Override
    public void subscribe(Observer<? super Object> observer) {
        observer.onComplete();
    }
}
