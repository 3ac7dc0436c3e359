// Stand-in for com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
package com.google.android.datatransport.runtime.firebase.transport;

public class LogEventDropped {
    public enum Reason {
        /**
         * Only one reason here; the library's enum has several.
         */
        INVALID_PAYLOD
    }
}
