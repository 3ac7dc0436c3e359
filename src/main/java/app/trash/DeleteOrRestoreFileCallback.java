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
                this.fragment.trashedFiles.remove(this.downloadItem);
                this.fragment.pagingState.offset--;
                this.fragment.adapter.refresh();
                // Runs after removal, so the empty state appears once the last file is gone.
                this.fragment.updateEmptyView();
                Toasts.show(this.fragment.getActivity(), R.string.files_permanently_deleted);
                return;

            default:
                this.fragment.trashedFiles.remove(this.downloadItem);
                this.fragment.pagingState.offset--;
                this.fragment.adapter.refresh();
                this.fragment.updateEmptyView();
                Toasts.show(this.fragment.getActivity(), R.string.files_restored_from_trash);
                return;
        }
    }
}
