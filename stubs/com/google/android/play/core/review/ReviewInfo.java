// Stand-in for com.google.android.play.core.review.ReviewInfo; only the review client of g6.d_2 would make one
package com.google.android.play.core.review;

import android.app.PendingIntent;

public class ReviewInfo {
    public PendingIntent a() {
        throw new UnsupportedOperationException();
    }
}
