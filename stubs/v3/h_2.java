// Stand-in for com.google.android.gms.iid.MessengerCompat (shrunk): a non-IMessenger peer's binder
package v3;

import android.os.IBinder;

public class h_2 {
    public h_2(IBinder binder) {
    }
}
