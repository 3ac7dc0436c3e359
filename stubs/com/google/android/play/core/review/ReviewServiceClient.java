// Stand-in for Play Core's review service client; only ResourceHolder kind 20 holds one, and nothing builds that kind
package com.google.android.play.core.review;

public class ReviewServiceClient {
    // The connection (connection.bindAndRun(task)) is the client itself here.
    public final ReviewServiceClient connection = this;
    public String packageName;

    public void bindAndRun(Runnable task) {
        throw new UnsupportedOperationException();
    }

    public static final class Logger {
        public static void log(int priority, String format, Object[] args) {
            throw new UnsupportedOperationException();
        }
    }
}
