/*
 * Wraps trashService.empty in DeleteFilesTask.await and owns a non-cancelable ProgressDialog,
 * which onFinished dismisses on the main thread before the listeners hear the outcome.
 */
package tasks;

import android.app.Activity;
import android.app.ProgressDialog;

import services.ServiceRegistry;

/**
 * Permanently empties the user's trash in the background while its progress dialog shows.
 */
public class EmptyTrashTask extends FileOperation {
    public final ProgressDialog dialog;

    public EmptyTrashTask(Activity activity, SuccessListener success, FailureListener failure) {
        super(activity, success, failure);
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
    }

    /** Percent done; -1 = indeterminate. */
    public void setProgress(int percent) {
        // A negative percent switches to the indeterminate style and keeps the last value; 0 to
        // 100 sets the bar, for example 40 fills 40 of the default maximum of 100.
        dialog.setIndeterminate(percent < 0);
        if (percent >= 0) {
            dialog.setProgress(percent);
        }
    }

    public void execute() {
        // execute is only another name for start.
        start();
    }

    @Override
    public Object perform() throws Exception {
        return DeleteFilesTask.await(new DeleteFilesTask.Call() {
            public void run(ServiceRegistry services, ServiceRegistry.Callback<Integer> callback) {
                services.trashService.empty(callback);
            }
        }, activity);
    }

    @Override
    public void onFinished() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
