// Stand-in for com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
package guard;

public interface Guard {
    Object runCriticalSection(Callback callback);

    interface Callback {
        Object flush();
    }
}
