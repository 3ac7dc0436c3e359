// Stand-in for com.google.android.play.core.appupdate.AppUpdateManager: the store's update service
package com.google.android.play.core.appupdate;

import android.content.Context;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.TaskImpl;

public class AppUpdateManager {
    // What the store reports for this package: 0 = no update, 11 = downloaded; below 0 = an install error
    // code. Only a test's own call sets it.
    public static volatile int storeStatus;
    public AppUpdateManager(Context context) {
    }

    public Task getAppUpdateInfo() {
        TaskImpl<InstallState> task = new TaskImpl<>();
        int status = storeStatus;
        if (status < 0) task.setException(new IllegalStateException("Install Error(" + status + ")"));
        else task.setResult(new InstallState(status));
        return task;
    }

    public Task completeUpdate() {
        TaskImpl<Void> task = new TaskImpl<>();
        if (storeStatus != 11) {
            task.setException(new IllegalStateException("Install Error(-10): the update is not downloaded"));
        } else {
            storeStatus = 4; // installed: the store restarts the app on the new version
            task.setResult(null);
        }
        return task;
    }
}
