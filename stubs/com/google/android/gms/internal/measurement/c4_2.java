// Stand-in for the Gservices content observer: a provider change resets the a4_2 cache on next lookup
package com.google.android.gms.internal.measurement;

import android.database.ContentObserver;

public class c4_2 extends ContentObserver {
    final int kind;

    public c4_2(int kind) {
        super(null);
        this.kind = kind;
    }

    @Override
    public void onChange(boolean selfChange) {
        a4_2.e.set(true);
    }
}
