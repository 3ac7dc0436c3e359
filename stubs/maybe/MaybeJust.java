// Stand-in for io.reactivex.internal.operators.maybe.MaybeJust (Maybe.just)
package maybe;

import java.util.Objects;

import rx.Maybe;

public class MaybeJust<T> extends Maybe<T> {
    final T value;

    public MaybeJust(T value) {
        this.value = Objects.requireNonNull(value, "item is null");
    }

    @Override
    public void subscribe(Observer<? super T> observer) {
        observer.onSuccess(value);
    }
}
