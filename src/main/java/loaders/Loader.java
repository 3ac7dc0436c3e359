package loaders;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Common loader state: updates run on the main-thread handler and reach the listeners there.
 */
public abstract class Loader {

    /** Receives a finished task's result (Void for writes) or the loader's updated data. */
    public interface Listener {
        void onSuccess(Object result);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final List<Listener> listeners = new ArrayList<>();

    public void notifyListeners(Object result) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onSuccess(result);
        }
    }
}
