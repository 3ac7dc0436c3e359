// Stand-in for io.reactivex.disposables.CompositeDisposable as the settings list holds it
package disposables;

import io.reactivex.disposables.CompositeDisposable;

public class DisposableGroup {
    public final CompositeDisposable members = new CompositeDisposable();

    // Disposes the current members and stays usable for later adds.
    public void disposeAll() {
        members.clear();
    }
}
