// Stand-in for com.google.android.play.core.appupdate.AppUpdateManager: the store's update service
package updates;

import android.content.Context;
import com.google.android.play.core.install.InstallState;
import tasks.ReviewTask;
import tasks.Task;

public class UpdateManager {
    // What the store reports for this package: 0 = no update, 11 = downloaded; below 0 = an install error
    // code. Only a test's own call sets it.
    public static volatile int storeStatus;
    public UpdateManager(Context context) {
    }

    public Task requestUpdateInfo() {
        ReviewTask<InstallState> task = new ReviewTask<>();
        int status = storeStatus;
        if (status < 0) task.setException(new IllegalStateException("Install Error(" + status + ")"));
        else task.setResult(new InstallState(status));
        return task;
    }

    public Task completeUpdate() {
        ReviewTask<Void> task = new ReviewTask<>();
        if (storeStatus != 11) {
            task.setException(new IllegalStateException("Install Error(-10): the update is not downloaded"));
        } else {
            storeStatus = 4; // installed: the store restarts the app on the new version
            task.setResult(null);
        }
        return task;
    }
}
