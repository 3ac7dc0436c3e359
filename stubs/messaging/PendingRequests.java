// Stand-in for com.google.firebase.messaging.RequestDeduplicator: in-flight requests by key; nothing here makes one
package messaging;

import com.google.android.gms.tasks.Task;
import java.util.Map;

public class PendingRequests {
    public Map<String, Task> requests;
}
