/*
 * Works like DeleteFilesTask with restore in place of purge: perform blocks the worker thread in
 * DeleteFilesTask.await until trashService.restore answers, and the single listener also receives
 * failures when it implements FailureListener.
 */
package tasks;

import android.app.Activity;

import java.util.List;

import model.DownloadItem;
import services.ServiceRegistry;

/**
 * Restores the given trashed files through the trash service, off the UI thread.
 */
public class RestoreFilesTask extends FileOperation {
    public final List<DownloadItem> items;

    public RestoreFilesTask(Activity activity, List<DownloadItem> items, SuccessListener listener) {
        super(activity, listener);
        this.items = items;
    }

    @Override
    public Object perform() throws Exception {
        return DeleteFilesTask.await(new DeleteFilesTask.Call() {
            public void run(ServiceRegistry services, ServiceRegistry.Callback<Integer> callback) {
                services.trashService.restore(items, callback);
            }
        }, activity);
    }
}
