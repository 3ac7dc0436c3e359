// Stand-in for com.google.android.play.core.tasks.Task: the result of asynchronous Play Core work
package com.google.android.play.core.tasks;

import java.util.concurrent.Executor;

public abstract class Task<T> {
    public abstract Task<T> addOnSuccessListener(Executor executor, OnSuccessListener<? super T> listener);

    public abstract Task<T> addOnFailureListener(Executor executor, OnFailureListener listener);
}
