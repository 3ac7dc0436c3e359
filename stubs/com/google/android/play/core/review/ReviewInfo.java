// Stand-in for com.google.android.play.core.review.ReviewInfo; only the review service client would make one
package com.google.android.play.core.review;

import android.app.PendingIntent;

public class ReviewInfo {
    public PendingIntent getPendingIntent() {
        // Throws, while Play Core returns one.
        throw new UnsupportedOperationException();
    }
}
