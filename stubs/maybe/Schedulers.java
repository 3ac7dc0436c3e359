// Stand-in for io.reactivex.Maybe.empty
package maybe;

public final class Schedulers extends rx.Single<Object> {
    public static final Schedulers INSTANCE = new Schedulers();

    @Override
    public void subscribe(Observer<? super Object> observer) {
        observer.onComplete();
    }
}
