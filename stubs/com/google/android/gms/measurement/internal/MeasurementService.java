// Stand-in for the measurement service's upload outcome handler; only ResourceHolder kind 17 holds one, and nothing builds that kind
package com.google.android.gms.measurement.internal;

public class MeasurementService {
    public void handleUploadResponse(boolean ok, int status, Throwable error, byte[] body) {
        throw new UnsupportedOperationException();
    }
}
