/*
 * Handles clicks for the file detail screen's controls and owner menu entries, choosing the work
 * by an action code fixed at construction. Codes 0 and 1 step the thumbnail pager, 2 opens the
 * file, 3 and 4 start a free or paid download, 5 renames, 6 moves, and any other code deletes.
 * Each click reads the fragment's fields at that moment, so it acts on the item and pager the
 * fragment currently holds. Rename, move and delete also log an analytics action named after the
 * work.
 */
package app.filedetail;

import android.content.Context;
import android.view.View;

import actions.DeleteCallback;
import actions.FragmentProvider;
import actions.MoveAction;
import actions.RenameAction;

import analytics.Analytics;

import androidx.fragment.app.FragmentActivity;

import common.DefaultCallback;

import cz.gallator.app.v3.downloads.v2.DownloadTask;
import cz.gallator.app.v3.myfiles.MyFilesFragment;

import env.AppEnvironment;

import java.util.Collections;

import model.DownloadItem;

import services.ServiceRegistry;

public final class FileDetailActionListener implements View.OnClickListener {
    public final int action;
    public final FileDetailFragment fragment;

    public FileDetailActionListener(FileDetailFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        int page;
        switch (action) {
            case 0: {
                final FileDetailFragment fragment = this.fragment;
                // There is no wrap-around: on page 0 the target is -1 and the click does nothing.
                page = fragment.thumbsPager.getCurrentItem() - 1;
                if (page >= 0) {
                    fragment.thumbsPager.setCurrentItem(page);
                }
                break;
            }
            case 1: {
                final FileDetailFragment fragment = this.fragment;
                // Example: with 3 thumbnails on page 2, the target 3 is not below 3, so the pager
                // stays put. The adapter exists only in pager mode, the only mode in which the
                // arrows are visible.
                page = fragment.thumbsPager.getCurrentItem() + 1;
                if (page < fragment.thumbsAdapter.size()) {
                    fragment.thumbsPager.setCurrentItem(page);
                }
                break;
            }
            case 2: {
                final FileDetailFragment fragment = this.fragment;
                if (fragment.fileInfo != null) {
                    fragment.fileInfo.open(fragment.getActivity());
                }
                break;
            }
            case 3: {
                final FileDetailFragment fragment = this.fragment;
                if (fragment.fileInfo != null) {
                    // The fragment is passed as the download listener, so the task's status
                    // callbacks update its views.
                    fragment.fileInfo.download(fragment.getActivity(), DownloadTask.DownloadType.Free, fragment);
                }
                break;
            }
            case 4: {
                final FileDetailFragment fragment = this.fragment;
                if (fragment.fileInfo != null) {
                    fragment.fileInfo.download(fragment.getActivity(), DownloadTask.DownloadType.Paid, fragment);
                }
                break;
            }
            case 5: {
                final FileDetailFragment fragment = this.fragment;
                // This case has no null check. The fragment adds the rename, move and delete
                // entries only when fileInfo is set and owned.
                DefaultCallback defaultCallback = new DefaultCallback(fragment);
                RenameAction renameDialogHelper = new RenameAction(fragment, fragment.fileInfo, defaultCallback);
                renameDialogHelper.show();
                Analytics analytics = Analytics.getInstance();
                Context context = fragment.getContext();
                analytics.logAction(context, "rename");
                break;
            }
            case 6: {
                final FileDetailFragment fragment = this.fragment;
                DownloadItem item = fragment.fileInfo;
                // The item is moved alone, from its own folder. The folder picker reports its
                // choice through a callback that wraps the move helper.
                MoveAction moveDialogHelper = new MoveAction(fragment.getActivity(), item.folder, Collections.singletonList(item), AppEnvironment.ON_MOVED);
                MyFilesFragment.showSelectFolderDialog((FragmentActivity) moveDialogHelper.getActivity(), moveDialogHelper.target, new DefaultCallback(moveDialogHelper), null);
                Analytics analytics = Analytics.getInstance();
                Context context = fragment.getContext();
                analytics.logAction(context, "move");
                break;
            }
            default: {
                final FileDetailFragment fragment = this.fragment;
                // Deletion goes through the trash service with a one-item list. The callback wraps
                // the provider that carries the items and ON_DELETED.
                FragmentProvider callback = new FragmentProvider(fragment.getActivity(), Collections.singletonList(fragment.fileInfo), AppEnvironment.ON_DELETED);
                ServiceRegistry.get(callback.getActivity()).trashService.delete(callback.items, new DeleteCallback(callback));
                Analytics analytics = Analytics.getInstance();
                Context context = fragment.getContext();
                analytics.logAction(context, "delete");
                break;
            }
        }
    }

}
