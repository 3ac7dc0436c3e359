// Stand-in for the measurement network callback: called once per finished request
package com.google.android.gms.measurement.internal;

import java.util.List;
import java.util.Map;

public interface NetworkCallback {
    void onRequestFinished(String name, int status, Throwable error, byte[] body, Map<String, List<String>> headers);
}
