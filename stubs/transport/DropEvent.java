// Stand-in for com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
package transport;

public class DropEvent {
    public enum Reason {
        INVALID_PAYLOD
    }
}
