/*
 * perform runs on FileOperation's worker thread and passes the item list to trashService.purge.
 * await turns that callback API into a blocking call: its return value or thrown ApiErrorException
 * is then delivered by FileOperation on the main thread. The other trash tasks reuse await with
 * their own Call.
 */
package tasks;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import model.ApiError;
import model.DownloadItem;

import services.ServiceRegistry;

/**
 * Permanently deletes trashed files through the trash service, off the UI thread.
 */
public class DeleteFilesTask extends FileOperation {
    public final List<DownloadItem> items;

    public DeleteFilesTask(Activity activity, List<DownloadItem> items, SuccessListener listener) {
        super(activity, listener);
        this.items = items;
    }

    @Override
    public Object perform() throws Exception {
        return await(new Call() {
            public void run(ServiceRegistry services, ServiceRegistry.Callback<Integer> callback) {
                services.trashService.purge(items, callback);
            }
        }, activity);
    }

    /** One trash-service call. */
    public interface Call {
        void run(ServiceRegistry services, ServiceRegistry.Callback<Integer> callback);
    }

    /** Runs the call and waits on this worker thread for its answer (the count, or the ApiError thrown). */
    public static Object await(Call call, Activity activity) throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // Slot 0 holds the count and slot 1 the error; countDown followed by await makes the
        // callback's writes visible to this thread.
        final Object[] result = new Object[2];
        call.run(ServiceRegistry.get(activity), new ServiceRegistry.Callback<Integer>() {
            @Override
            public void onSuccess(Integer count) {
                result[0] = count;
                done.countDown();
            }

            @Override
            public void onError(ApiError error) {
                result[1] = error;
                done.countDown();
            }
        });
        // Waits without a timeout until either callback fires; if neither fires, the worker thread
        // stays blocked.
        done.await();
        // An error takes precedence, even if a count also arrived.
        if (result[1] != null) {
            throw new ApiErrorException((ApiError) result[1]);
        }
        return result[0];
    }
}
