// Stand-in for Play Core's review request (shrunk): the review service's answer
package com.google.android.play.core.assetpacks;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import com.google.android.play.core.review.ReviewInfo;

public class e_2 implements Runnable {
    final g6.d_2 client;
    final z5.g_2 completion;
    final z5.g_2 callbackCompletion;

    public e_2(g6.d_2 client, z5.g_2 completion, z5.g_2 callbackCompletion) {
        this.client = client;
        this.completion = completion;
        this.callbackCompletion = callbackCompletion;
    }

    @Override
    public void run() {
        try {
            // The store's review page for this package is what the confirmation opens.
            Intent review = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + client.b));
            completion.setResult(new ReviewInfo(PendingIntent.getActivity(client.context, 0, review, PendingIntent.FLAG_IMMUTABLE)));
        } catch (RuntimeException e) {
            callbackCompletion.setException(e);
        }
    }
}
