// Stand-in for com.google.android.gms.cloudmessaging.Rpc (shrunk); only ResourceHolder kind 8 holds one, and nothing builds that kind
package v3;

import android.os.Bundle;

public class c_2 {
    public u4.g_2 a(Bundle request) {
        throw new UnsupportedOperationException();
    }
}
