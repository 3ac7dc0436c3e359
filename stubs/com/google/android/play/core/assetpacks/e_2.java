// Stand-in for Play Core's review request (shrunk); only the review client of g6.d_2 would run it
package com.google.android.play.core.assetpacks;

public class e_2 implements Runnable {
    public e_2(g6.d_2 client, z5.g_2 completion, z5.g_2 callbackCompletion) {
    }

    @Override
    public void run() {
        throw new UnsupportedOperationException();
    }
}
