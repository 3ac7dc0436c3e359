// Stand-in for com.google.android.play.core.listener.StateUpdatedListener (InstallStateUpdatedListener's base)
package com.google.android.play.core.listener;

public interface StateUpdatedListener<T> {
    void onStateUpdate(T state);
}
