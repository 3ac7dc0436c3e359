// Stand-in for io.sentry.android.core.internal.gestures.SentryGestureListener; nothing builds one here
package io.sentry.android.core.internal.gestures;

public class c_2 {
    // The UI transaction this listener started.
    public Object e;
}
