// Stand-in for the measurement Gservices key/value cache; only ResourceHolder's l4_2.a_6 reads it, and nothing calls that
package com.google.android.gms.internal.measurement;

import android.net.Uri;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class a4_2 {
    public static Uri a, b;
    public static AtomicBoolean e;
    public static HashMap<String, String> f;
    public static HashMap<String, Boolean> g;
    public static HashMap<String, Integer> h;
    public static HashMap<String, Long> i;
    public static HashMap<String, Float> j;
    public static Object k;
    public static boolean l;
    public static String[] m;

    public static void a(Object version, String key, String value) {
        throw new UnsupportedOperationException();
    }
}
