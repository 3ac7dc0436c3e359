/*
 * Runs one action on a single file from its menu. Action 0 renames through RenameAction and
 * reloads the folder afterwards, 1 builds a MoveAction and lets the folder picker choose its
 * target, and any other value sends the file to the trash service. Each path logs its action name
 * to analytics right after starting, before any result arrives. showError is shared with
 * IndexedCallback.Done for failure messages.
 */
package files;

import android.app.Activity;
import android.view.View;

import actions.MoveAction;
import actions.RenameAction;
import analytics.Analytics;
import app.ui.clicks.ViewClickHandler;
import androidx.fragment.app.FragmentActivity;
import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.store.gp.R;
import env.AppEnvironment;
import model.ApiError;
import model.DownloadItem;
import model.Folder;
import services.ServiceRegistry;
import ui.DialogUtils;

import java.util.Collections;

/**
 * A file's item-menu entry in My files: 0 rename, 1 move, 2 remove (to the trash).
 */
public final class ItemActionListener implements View.OnClickListener {
    public final MyFilesFragment fragment;
    public final DownloadItem file;
    public final int action;

    public ItemActionListener(MyFilesFragment fragment, DownloadItem file, int action) {
        this.fragment = fragment;
        this.file = file;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        final FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        switch (action) {
            case 0:
                // The folder reloads only when RenameAction reports onRenamed.
                new RenameAction(fragment, file, new RenameAction.Callback() {
                    @Override
                    public void onRenamed(DownloadItem renamed) {
                        fragment.reloadFolder(false);
                    }
                }).show();
                Analytics.getInstance().logAction(activity, "rename");
                break;
            case 1: {
                // The MoveAction is created first so the picker can open at its target. The picked
                // folder, null included, goes to moveTo unchanged.
                final MoveAction move = new MoveAction(activity, file.folder, Collections.singletonList(file), AppEnvironment.ON_MOVED);
                MyFilesFragment.showSelectFolderDialog(activity, move.target, new MyFilesFragment.SelectFolderDialog.FolderSelectedListener() {
                    @Override
                    public void onFolderSelected(Folder folder) {
                        move.moveTo(folder);
                    }
                }, null);
                Analytics.getInstance().logAction(activity, "move");
                break;
            }
            default:
                // On success the deleted file goes to ON_DELETED as a one-item list; failures fall
                // to Done's error dialog.
                ServiceRegistry.get(activity).trashService.delete(Collections.singletonList(file), new IndexedCallback.Done(activity) {
                    @Override
                    public void onSuccess(Integer removed) {
                        AppEnvironment.ON_DELETED.onDone(activity, Collections.singletonList(file), new ViewClickHandler(this));
                    }
                });
                Analytics.getInstance().logAction(activity, "delete");
        }
    }

    public static void showError(Activity activity, ApiError error) {
        // No dialog is shown while the activity is finishing.
        if (!activity.isFinishing()) {
            DialogUtils.showError(activity, ApiError.messageOrDefault(error, activity.getString(R.string.action_failed)), null);
        }
    }
}
