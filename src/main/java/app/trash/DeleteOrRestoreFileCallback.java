package app.trash;

import cz.gallator.store.gp.R;

import model.DownloadItem;

import tasks.FileOperation;

import ui.Toasts;

/**
 * Handles success for one file by dropping it from the loaded list and refreshing in place.
 * Nothing is refetched; the paging offset goes back by the one file, as the server's pages do.
 */
public final class DeleteOrRestoreFileCallback implements FileOperation.SuccessListener {

    public final TrashFragment fragment;
    public final DownloadItem downloadItem;
    public final int mode;

    public DeleteOrRestoreFileCallback(TrashFragment trashFragment, DownloadItem downloadItem, final int mode) {
        this.mode = mode;
        this.fragment = trashFragment;
        this.downloadItem = downloadItem;
    }

    @Override
    public final void onResult(Object result) {
        // Mode 0 follows a permanent delete and any other value follows a restore. Only the toast
        // differs.
        switch (this.mode) {

            case 0:
                TrashFragment trashFragment = this.fragment;
                DownloadItem downloadItem = this.downloadItem;
                trashFragment.trashedFiles.remove(downloadItem);
                trashFragment.pagingState.offset--;
                trashFragment.adapter.refresh();
                // Runs after removal, so the empty state appears once the last file is gone.
                trashFragment.updateEmptyView();
                Toasts.show(trashFragment.I(), R.string.files_permanently_deleted);
                return;

            default:
                TrashFragment trashFragment2 = this.fragment;
                DownloadItem downloadItem2 = this.downloadItem;
                trashFragment2.trashedFiles.remove(downloadItem2);
                trashFragment2.pagingState.offset--;
                trashFragment2.adapter.refresh();
                trashFragment2.updateEmptyView();
                Toasts.show(trashFragment2.I(), R.string.files_restored_from_trash);
                return;
        }
    }
}
