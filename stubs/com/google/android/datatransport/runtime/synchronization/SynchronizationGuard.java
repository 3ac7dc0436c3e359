// Stand-in for com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
package com.google.android.datatransport.runtime.synchronization;

/**
 * Declares no runCriticalSection, unlike the library's interface, which does.
 */
public interface SynchronizationGuard {
    interface Callback {
        Object flush();
    }
}
