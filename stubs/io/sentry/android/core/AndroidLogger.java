// Stand-in for io.sentry.android.core.AndroidLogger: the SDK's diagnostic log under tag "Sentry"
package io.sentry.android.core;

import android.util.Log;

public class AndroidLogger {
    public AndroidLogger() {
    }

    public void log(int priority, String message, Throwable error) {
        Log.println(priority, "Sentry", error == null ? message : message + "\n" + Log.getStackTraceString(error));
    }
}
