// Stand-in for the transport runtime's MetadataBackendRegistry
package com.google.android.datatransport.runtime.backends;

import android.content.Context;

public class MetadataBackendRegistry {
    public MetadataBackendRegistry(Context context, CreationContextFactory creationContext) {
    }
}
