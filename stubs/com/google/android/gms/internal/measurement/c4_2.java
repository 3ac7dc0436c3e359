// Stand-in for the Gservices content observer (see a4_2)
package com.google.android.gms.internal.measurement;

import android.database.ContentObserver;

public class c4_2 extends ContentObserver {
    public c4_2(int kind) {
        super(null);
    }
}
