// Stand-in for io.reactivex.disposables.CompositeDisposable as the settings list holds it
package disposables;

import app.disposable.CompositeDisposable;

public class DisposableGroup {
    public CompositeDisposable members = new CompositeDisposable(1);

    // Disposes the current members; a fresh container takes later adds.
    public void disposeAll() {
        CompositeDisposable old = members;
        members = new CompositeDisposable(1);
        // This behaves like CompositeDisposable.clear(); after dispose(), the library disposes any
        // later add at once.
        old.dispose();
    }
}
