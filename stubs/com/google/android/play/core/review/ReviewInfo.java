// Stand-in for com.google.android.play.core.review.ReviewInfo
package com.google.android.play.core.review;

import android.app.PendingIntent;

public class ReviewInfo {
    final PendingIntent intent;

    public ReviewInfo(PendingIntent intent) {
        this.intent = intent;
    }

    public PendingIntent a() {
        return intent;
    }
}
