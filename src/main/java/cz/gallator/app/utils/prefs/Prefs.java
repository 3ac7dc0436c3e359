/*
 * Wraps one SharedPreferences file, named by AppInfo.PREFS_NAME and opened private, behind static
 * typed getters and setters. For a null context every getter returns its default and every setter
 * does nothing. Writes use apply: they show in the in-memory values at once and reach disk
 * asynchronously.
 */
package cz.gallator.app.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import n9.AppInfo;

/**
 * Static access to the app's private preferences file; a null Context reads the default and
 * writes nothing.
 */
public final class Prefs {

    public static SharedPreferences prefs(Context context) {
        String name = AppInfo.PREFS_NAME;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String def) {
        return context == null ? def : prefs(context).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        if (context != null) {
            prefs(context).edit().putString(key, value).apply();
        }
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return context == null ? def : prefs(context).getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context != null) {
            prefs(context).edit().putBoolean(key, value).apply();
        }
    }

    public static long getLong(Context context, String key) {
        // There is no default parameter here: a missing key and a null context both read as 0.
        return context == null ? 0 : prefs(context).getLong(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        if (context != null) {
            prefs(context).edit().putLong(key, value).apply();
        }
    }
}
