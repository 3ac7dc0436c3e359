// Stand-in for com.google.android.play.core.tasks.OnSuccessListener (onSuccess is onResult here: the
// task dispatcher also takes Play services' OnSuccessListener.onSuccess)
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onResult(T result);
}
