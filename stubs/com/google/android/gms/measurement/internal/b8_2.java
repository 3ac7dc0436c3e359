// Stand-in for a queued measurement trigger-URI registration: uri, time and source
package com.google.android.gms.measurement.internal;

public class b8_2 {
    public final String a;
    public final long b;
    public final int c;

    public b8_2(String uri, long timestamp, int source) {
        this.a = uri;
        this.b = timestamp;
        this.c = source;
    }
}
