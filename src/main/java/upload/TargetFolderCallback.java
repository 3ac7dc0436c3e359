/*
 * Records a picked folder on the fragment and its pending container.
 */
package upload;

import core.ValueCallback;
import model.Folder;

/**
 * The folder picked for the pending batch becomes the upload target, so startUpload and
 * saveBatch send to it.
 */
public final class TargetFolderCallback implements ValueCallback<Folder> {
    public final UploadFragment fragment;

    public TargetFolderCallback(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Folder folder) {
        // Unlike FolderSelectionCallback it only records the folder; it adds no files and starts
        // nothing.
        fragment.parentFolder = folder;
        fragment.pendingContainer.setFolder(folder);
    }
}
