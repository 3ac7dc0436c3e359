/*
 * Moves files to a folder the user picks, through the file service. moveTo sends the items and the
 * folder path; on success each item's folder field is set to the new path before callback runs, so
 * the callback sees updated items.
 */
package actions;

import android.app.Activity;

import env.AppEnvironment;
import model.ApiError;
import model.DownloadItem;
import model.Folder;
import services.ServiceRegistry;
import ui.DialogUtils;

import java.util.List;

/**
 * A pending move of files out of target (their folder); the picked folder comes through
 * moveTo, and callback (AppEnvironment.ON_MOVED) reports the success.
 */
public class MoveAction {
    public final Activity activity;
    public final String target;
    public final List<DownloadItem> items;
    public final AppEnvironment callback;

    public MoveAction(Activity activity, String sourceFolder, List<DownloadItem> items, AppEnvironment callback) {
        this.activity = activity;
        this.target = sourceFolder;
        this.items = items;
        this.callback = callback;
    }

    public Activity getActivity() {
        return activity;
    }

    public void moveTo(Folder folder) {
        // Moving into the folder the files are in changes nothing.
        if (activity == null || folder == null || folder.path == null || folder.path.equals(target)) {
            return;
        }
        // The move count passed to onSuccess is not read.
        ServiceRegistry.get(activity).fileService.move(ServiceRegistry.ids(items), folder.path, new ServiceRegistry.Callback<Integer>() {
            @Override
            public void onSuccess(Integer moved) {
                for (DownloadItem item : items) {
                    item.folder = folder.path;
                }
                if (callback != null) {
                    // No click handler is passed here, unlike the trash callback.
                    callback.onDone(activity, items, null);
                }
            }

            @Override
            public void onError(ApiError error) {
                // activity is non-null here because moveTo returned early otherwise; the error
                // dialog is skipped once it is finishing.
                if (!activity.isFinishing()) {
                    DialogUtils.showError(activity, ApiError.messageOrDefault(error, activity.getString(cz.gallator.store.gp.R.string.action_failed)), null);
                }
            }
        });
    }
}
