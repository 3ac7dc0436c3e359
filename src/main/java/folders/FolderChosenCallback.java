/*
 * Applies a folder picked in the folder dialog to an upload container, then forwards it to the
 * container's folder-changed callback.
 */
package folders;

import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.store.gp.R;
import model.Folder;
import upload.UploadContainerView;

/** Folder picked for an upload container: shows it and tells the container's listener. */
public class FolderChosenCallback implements MyFilesFragment.SelectFolderDialog.FolderSelectedListener {
    public final UploadContainerView container;

    public FolderChosenCallback(UploadContainerView container) {
        this.container = container;
    }

    @Override
    public void onFolderSelected(Folder folder) {
        // A null pick changes nothing and notifies no one.
        if (folder == null) {
            return;
        }
        container.setFolder(folder);
        if (folder.isRoot()) {
            // Runs after setFolder, so for the root the root_folder string is what folderView
            // shows.
            container.folderView.setText(R.string.root_folder);
        }
        // The callback is optional; when set, it is told last, after the view is updated.
        if (container.folderChangedCallback != null) {
            container.folderChangedCallback.accept(folder);
        }
    }
}
