/*
 * Reuses EmptyTrashTask's dialog, progress setter and dismissal in onFinished, and changes only
 * perform, which calls trashService.restoreAll through DeleteFilesTask.await, so its count or
 * ApiError reaches the listeners the same way.
 */
package tasks;

import android.app.Activity;

import services.ServiceRegistry;

/**
 * Restores every file of the user's trash in the background while the progress dialog shows
 * (same dialog and delivery as EmptyTrashTask).
 */
public class RestoreAllTask extends EmptyTrashTask {

    public RestoreAllTask(Activity activity, SuccessListener success, FailureListener failure) {
        super(activity, success, failure);
    }

    @Override
    public Object perform() throws Exception {
        return DeleteFilesTask.await(new DeleteFilesTask.Call() {
            public void run(ServiceRegistry services, ServiceRegistry.Callback<Integer> callback) {
                services.trashService.restoreAll(callback);
            }
        }, activity);
    }
}
