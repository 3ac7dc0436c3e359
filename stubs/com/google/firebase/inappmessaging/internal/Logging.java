// Stand-in for com.google.firebase.inappmessaging.internal.Logging
package com.google.firebase.inappmessaging.internal;

import android.util.Log;

public final class Logging {
    public static void debug(String message) {
        if (Log.isLoggable("FIAM.Headless", Log.DEBUG)) Log.d("FIAM.Headless", message);
    }

    public static void info(String message) {
        if (Log.isLoggable("FIAM.Headless", Log.INFO)) Log.i("FIAM.Headless", message);
    }
}
