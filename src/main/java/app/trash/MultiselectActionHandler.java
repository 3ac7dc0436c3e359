/*
 * Serves two roles for the trash screen. As the multiselect menu listener, it gathers the checked
 * files and either selects every row or starts a restore or delete task, whose
 * DeleteOrRestoreListCallback trims the loaded list. As the success or failure listener of the
 * bulk tasks that TrashActionListener starts, its mode picks the outcome. Mode 1 reloads after
 * restore-all, modes 2 and 4 only report failure, and other modes reload after the trash is
 * emptied.
 */
package app.trash;

import android.util.SparseBooleanArray;

import cz.gallator.app.v3.view.MultiselectLayout;
import cz.gallator.store.gp.R;

import model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

import tasks.DeleteFilesTask;
import tasks.FileOperation;
import tasks.RestoreFilesTask;

import ui.Toasts;

/**
 * Handles actions from the items menu (Restore, PermDel)
 */
public final class MultiselectActionHandler implements MultiselectLayout.OnActionClickListener, FileOperation.SuccessListener, FileOperation.FailureListener {

    public final TrashFragment fragment;
    public final int mode;

    public MultiselectActionHandler(TrashFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public boolean onActionClick(int viewId, SparseBooleanArray items, List originalItemsList) {
        List<DownloadItem> arrayList = new ArrayList<>();
        // Walks the sparse array from the last entry down, keeps only keys still marked true, and
        // skips positions the adapter can't resolve, so the list holds the checked files in
        // descending position order.
        for (int size = items.size() - 1; size >= 0; size--) {
            if (items.valueAt(size)) {
                DownloadItem downloadItem = this.fragment.adapter.getItemAt(items.keyAt(size));
                if (downloadItem != null) {
                    arrayList.add(downloadItem);
                }
            }
        }
        if (viewId == R.string.select_all) {
            this.fragment.adapter.selectAll();
        } else if (viewId == R.string.restore_from_trash) {
            new RestoreFilesTask(this.fragment.getActivity(), arrayList, new DeleteOrRestoreListCallback(this.fragment, arrayList, 0)).start();
        } else if (viewId == R.string.permanently_delete) {
            new DeleteFilesTask(this.fragment.getActivity(), arrayList, new DeleteOrRestoreListCallback(this.fragment, arrayList, 1)).start();
        }
        // Always returns false, whichever action was handled.
        return false;
    }

    @Override
    public void onResult(Object obj) {
        switch (this.mode) {
            case 1:
                // Resetting the offset to 0 makes loadFiles treat this as a first page, clearing
                // trashedFiles and fetching the trash from the start.
                this.fragment.pagingState.offset = 0;
                this.fragment.loadFiles(this.fragment.pagingState, false);
                Toasts.show(this.fragment.getActivity(), R.string.files_restored_from_trash);
                return;

            case 2:
            case 4:
                // A failed restore-all or empty-trash changed nothing, so only the failure shows.
                Toasts.show(this.fragment.getActivity(), R.string.action_failed);
                return;

            default:
                this.fragment.pagingState.offset = 0;
                this.fragment.loadFiles(this.fragment.pagingState, false);
                Toasts.show(this.fragment.getActivity(), R.string.files_permanently_deleted);
                return;
        }
    }
}
