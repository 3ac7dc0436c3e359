// Stand-in for com.google.android.gms.security.ProviderInstaller: checks for TLS 1.2
package com.google.android.gms.security;

import android.content.Context;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import java.security.NoSuchAlgorithmException;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public final class ProviderInstaller {
    public static void installIfNeeded(Context context) throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        try {
            // Only checks that TLSv1.2 exists; the library installs an updated security provider
            // through Google Play services.
            SSLContext.getInstance("TLSv1.2");
            SSLSocketFactory.getDefault();
        } catch (NoSuchAlgorithmException e) {
            throw new GooglePlayServicesNotAvailableException(8);
        }
    }
}
