// Stand-in for the Gservices content observer (see Gservices)
package com.google.android.gms.internal.measurement;

import android.database.ContentObserver;

public class GservicesObserver extends ContentObserver {
    public GservicesObserver(int kind) {
        super(null);
    }
}
