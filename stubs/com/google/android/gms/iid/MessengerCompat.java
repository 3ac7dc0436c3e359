// Stand-in for com.google.android.gms.iid.MessengerCompat: a non-IMessenger peer's binder
package com.google.android.gms.iid;

import android.os.IBinder;

public class MessengerCompat {
    public MessengerCompat(IBinder binder) {
    }
}
