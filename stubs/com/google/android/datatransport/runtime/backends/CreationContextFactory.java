// Stand-in for the transport runtime's CreationContextFactory
package com.google.android.datatransport.runtime.backends;

public class CreationContextFactory {
}
