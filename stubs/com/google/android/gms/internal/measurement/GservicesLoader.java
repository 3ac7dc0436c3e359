// Stand-in for the provider-backed flag loader: the Context whose ContentResolver the lookups use
package com.google.android.gms.internal.measurement;

import android.content.Context;

public class GservicesLoader {
    public Context context;
}
