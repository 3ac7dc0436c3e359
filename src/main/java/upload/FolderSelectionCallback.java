/*
 * Holds the fragment and the URIs waiting for a folder; on selection it records the folder, then
 * adds the files and starts.
 */
package upload;

import android.net.Uri;

import java.util.ArrayList;

import cz.gallator.app.v3.myfiles.MyFilesFragment;
import model.Folder;

/** The upload's target folder was picked: the waiting files are added and the upload starts. */
public class FolderSelectionCallback implements MyFilesFragment.SelectFolderDialog.FolderSelectedListener {
    public final UploadFragment fragment;
    public final ArrayList<Uri> uris;

    public FolderSelectionCallback(UploadFragment fragment, ArrayList<Uri> uris) {
        this.fragment = fragment;
        this.uris = uris;
    }

    @Override
    public void onFolderSelected(Folder folder) {
        // The field and the container label are set before addFilesAndStart, and
        // UploadServiceHelper.startService reads fragment.parentFolder, so the start targets the
        // picked folder.
        fragment.parentFolder = folder;
        fragment.pendingContainer.setFolder(folder);
        fragment.addFilesAndStart(uris);
    }
}
