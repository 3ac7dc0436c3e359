// Stand-in for Play Core's review-flow result receiver; only the review flow (TaskDispatcher kind 22, which nothing builds) makes one
package com.google.android.play.core.review;

import android.os.Handler;
import android.os.ResultReceiver;

import com.google.android.play.core.tasks.TaskCompletionSource;

public class ResultForwarder extends ResultReceiver {
    /**
     * Ignores source and kind, so it forwards nothing.
     */
    public ResultForwarder(Handler handler, TaskCompletionSource source, int kind) {
        super(handler);
    }
}
