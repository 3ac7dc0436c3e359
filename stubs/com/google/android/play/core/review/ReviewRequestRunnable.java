// Stand-in for Play Core's review request; only the review service client would run it
package com.google.android.play.core.review;

import com.google.android.play.core.tasks.TaskCompletionSource;

public class ReviewRequestRunnable implements Runnable {
    public ReviewRequestRunnable(ReviewServiceClient client, TaskCompletionSource completion, TaskCompletionSource callbackCompletion) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
