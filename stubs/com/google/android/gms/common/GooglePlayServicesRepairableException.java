// Stand-in for com.google.android.gms.common.GooglePlayServicesRepairableException: the user can fix it through an intent
package com.google.android.gms.common;

import android.content.Intent;

public class GooglePlayServicesRepairableException extends Exception {
    public final int connectionStatusCode;
    public final Intent intent;

    public GooglePlayServicesRepairableException(int code, String msg, Intent resolution) {
        super(msg);
        this.connectionStatusCode = code;
        this.intent = resolution;
    }
}
