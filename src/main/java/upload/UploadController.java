package upload;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;

import cz.gallator.app.v3.activity.GallatorFragmentActivity;
import cz.gallator.store.gp.R;
import dialogs.ActionItem;
import model.Folder;

/**
 * Starts an upload from a host screen: the upload selector picks files, which then open the upload
 * screen for folder.
 */
public class UploadController implements UploadDialogFragment.UrisPickedListener {
    public final GallatorFragmentActivity activity;
    public final Folder folder;

    public UploadController(GallatorFragmentActivity activity, Folder folder) {
        this.activity = activity;
        this.folder = folder;
    }

    public void show() {
        UploadDialogFragment dialog = new UploadDialogFragment();
        dialog.listener = this;
        dialog.showUploadSelector(activity, Arrays.asList(
                new ActionItem(R.drawable.v3_ic_vector_pictures, R.string.upload_photos_and_videos),
                new ActionItem(R.drawable.v3_ic_vector_smartphone, R.string.browse_files),
                new ActionItem(R.drawable.v3_ic_vector_photo, R.string.take_photo)), null);
    }

    @Override
    public void onUrisPicked(ArrayList<Uri> uris) {
        activity.addFragmentWithTag(UploadFragment.newInstance(folder, uris));
    }
}
