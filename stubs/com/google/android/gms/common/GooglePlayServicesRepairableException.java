// Stand-in for com.google.android.gms.common.GooglePlayServicesRepairableException: the user can fix it through an intent
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
