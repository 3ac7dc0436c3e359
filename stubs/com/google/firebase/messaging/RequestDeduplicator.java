// Stand-in for com.google.firebase.messaging.RequestDeduplicator: in-flight requests by key; nothing here makes one
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import java.util.Map;

public class RequestDeduplicator {
    public Map<String, Task> requests;
}
