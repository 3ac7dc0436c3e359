// Stand-in for the measurement flag-value supplier: fetches the value when asked
package com.google.android.gms.internal.measurement;

public interface FlagValueSupplier {
    Object fetchValue();
}
