// Stand-in for io.sentry.android.core.internal.gestures.SentryGestureListener; nothing builds one here
package io.sentry.android.core.internal.gestures;

public class SentryGestureListener {
    // The UI transaction this listener started.
    public Object activeTransaction;
}
