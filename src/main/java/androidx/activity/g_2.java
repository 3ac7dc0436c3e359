package androidx.activity;

import core.ValueCallback;
import model.Folder;
import upload.UploadFragment;

/**
 * The folder picked for the pending batch becomes the upload target, so startUpload and
 * saveBatch send to it.
 */
public final class g_2 implements ValueCallback<Folder> {
    public final UploadFragment fragment;

    public g_2(UploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Folder folder) {
        fragment.parentFolder = folder;
        fragment.pendingContainer.setFolder(folder);
    }
}
