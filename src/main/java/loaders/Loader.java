/*
 * Shared base of DetailLoader and ListLoader; its Listener receives results, and each loader
 * creates its handler on the main looper when it is constructed.
 */
package loaders;

import android.os.Handler;
import android.os.Looper;

/**
 * Common loader state: updates run on the main-thread handler.
 */
public abstract class Loader {

    /** Receives a finished task's result (Void for writes) or the loader's updated data. */
    public interface Listener {
        void onSuccess(Object result);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
}
