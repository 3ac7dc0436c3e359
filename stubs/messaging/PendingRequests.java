// Stand-in for com.google.firebase.messaging.RequestDeduplicator: in-flight requests by key; nothing here makes one
package messaging;

import gmstasks.PendingTask;
import java.util.Map;

public class PendingRequests {
    public Map<String, PendingTask> requests;
}
