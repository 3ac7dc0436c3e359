/*
 * Finishes a multi-file restore or permanent delete by updating the already loaded trash list in
 * place instead of reloading it. It removes the handled files from the fragment's trashedFiles and
 * moves the shared paging offset back by their count. It then refreshes the adapter and the empty
 * view and shows a toast. Mode 0 reports a restore; any other mode reports a deletion.
 */
package app.trash;

import cz.gallator.store.gp.R;

import java.util.List;

import model.DownloadItem;

import tasks.FileOperation;

import ui.Toasts;

public final class DeleteOrRestoreListCallback implements FileOperation.SuccessListener {

    public final TrashFragment fragment;
    public final List<DownloadItem> downloadItems;
    public final int mode;

    public DeleteOrRestoreListCallback(TrashFragment trashFragment, List<DownloadItem> list, final int mode) {
        this.mode = mode;
        this.fragment = trashFragment;
        this.downloadItems = list;
    }

    @Override
    public final void onResult(Object result) {
        switch (this.mode) {
            case 0:
                // Restore
                // removeAll drops every matching entry, including duplicates. The paging offset
                // goes back by the removed files, so the next page starts at the first unloaded one.
                this.fragment.trashedFiles.removeAll(this.downloadItems);
                // Example: with offset 40 and three files handled, the next page request starts at
                // 37.
                this.fragment.pagingState.offset -= this.downloadItems.size();
                this.fragment.adapter.refresh();
                this.fragment.updateEmptyView();
                Toasts.show(this.fragment.getActivity(), R.string.files_restored_from_trash);
                return;
            default:
                // Permanent delete
                this.fragment.trashedFiles.removeAll(this.downloadItems);
                this.fragment.pagingState.offset -= this.downloadItems.size();
                this.fragment.adapter.refresh();
                this.fragment.updateEmptyView();
                Toasts.show(this.fragment.getActivity(), R.string.files_permanently_deleted);
                return;
        }
    }
}
