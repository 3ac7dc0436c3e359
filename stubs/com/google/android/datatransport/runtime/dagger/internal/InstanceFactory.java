// Stand-in for the transport runtime's InstanceFactory (its application-context provider); nothing builds one here
package com.google.android.datatransport.runtime.dagger.internal;

import android.content.Context;

public class InstanceFactory {
    public Context get() {
        // Always throws; the library's InstanceFactory returns the instance it holds.
        throw new UnsupportedOperationException();
    }
}
