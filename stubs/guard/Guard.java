// Stand-in for com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
package guard;

public interface Guard {
    interface Callback {
        Object flush();
    }
}
