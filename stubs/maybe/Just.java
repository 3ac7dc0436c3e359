// Stand-in for io.reactivex.Maybe.just
package maybe;

import java.util.Objects;

public class Just<T> extends rx.Single<T> {
    final T value;

    public Just(T value) {
        this.value = Objects.requireNonNull(value, "item is null");
    }

    @Override
    public void subscribe(Observer<? super T> observer) {
        observer.onSuccess(value);
    }
}
