// Stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException: no usable services, with its error code
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Google Play services not available, error code " + errorCode);
    }
}
