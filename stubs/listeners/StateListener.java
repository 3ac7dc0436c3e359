// Stand-in for com.google.android.play.core.install.InstallStateUpdatedListener
package listeners;

public interface StateListener<T> {
    void onStateUpdate(T state);
}
