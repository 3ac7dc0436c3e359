// Stand-in for the cloud-messaging Rpc's continuation: passes the resent request's task through
package com.google.android.gms.cloudmessaging;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class PassThroughContinuation implements Continuation {
    public static final Continuation INSTANCE = new PassThroughContinuation();

    @Override
    public Object then(Task task) {
        return task;
    }
}
