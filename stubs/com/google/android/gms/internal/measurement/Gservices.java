// Stand-in for the measurement Gservices key/value cache; only ResourceHolder's fetchValue reads it, and nothing calls that
package com.google.android.gms.internal.measurement;

import android.net.Uri;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class Gservices {
    public static Uri contentUri, prefixUri;
    public static AtomicBoolean invalidated;
    public static HashMap<String, String> stringCache;
    public static HashMap<String, Boolean> booleanCache;
    public static HashMap<String, Integer> intCache;
    public static HashMap<String, Long> longCache;
    public static HashMap<String, Float> floatCache;
    public static Object versionToken;
    public static boolean preloaded;
    public static String[] preloadedPrefixes;

    public static void cacheString(Object version, String key, String value) {
        throw new UnsupportedOperationException();
    }
}
