// Stand-in for the measurement frontend; only ResourceHolder kind 14 holds one, and nothing builds that kind
package com.google.android.gms.measurement.internal;

public class k6_2 {
    public boolean w;
    // The log channel (m().t) is the frontend itself here.
    public final k6_2 t = this;

    public void F() {
        throw new UnsupportedOperationException();
    }

    public void k0() {
        throw new UnsupportedOperationException();
    }

    public k6_2 m() {
        throw new UnsupportedOperationException();
    }

    public void b(String msg, Object arg) {
        throw new UnsupportedOperationException();
    }
}
