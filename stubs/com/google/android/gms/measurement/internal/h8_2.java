// Stand-in for the measurement service's upload outcome handler: keeps the last reply, counts failures for retry
package com.google.android.gms.measurement.internal;

public class h8_2 {
    public int lastStatus;
    public Throwable lastError;
    public byte[] lastBody;
    public int failures;

    public synchronized void A(boolean ok, int status, Throwable error, byte[] body) {
        lastStatus = status;
        lastError = error;
        if (ok && error == null && status >= 200 && status < 300) {
            lastBody = body;
            failures = 0;
        } else {
            failures++;
        }
    }
}
