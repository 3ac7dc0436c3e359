// Stand-in for com.google.firebase.messaging.RequestDeduplicator: in-flight requests by key
package messaging;

import gmstasks.PendingTask;
import java.util.HashMap;
import java.util.Map;

public class PendingRequests {
    public final Map<String, PendingTask> requests = new HashMap<>();
}
