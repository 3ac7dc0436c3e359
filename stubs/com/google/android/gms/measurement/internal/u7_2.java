// Stand-in for a measurement service object whose role the app never shows; only its type is used
package com.google.android.gms.measurement.internal;

public class u7_2 {
}
