/*
 * Click handler that holds the fragment and a kind code, and either opens the add-files sheet or
 * opens My files at the fragment's folder.
 */
package upload;

import android.view.View;

import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.myfiles.MyFilesFragment;

/**
 * 0: empty-state action and 1: add files button open the add-files sheet; 2: the folder label of a
 * saved batch opens that folder in My files.
 */
public final class UploadClickListener implements View.OnClickListener {
    public final UploadFragment fragment;
    public final int kind;

    public UploadClickListener(UploadFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 2, unknown values included, opens the sheet with the clicked view.
        if (kind != 2) {
            UploadFragment.showAddFilesSheet(fragment, view);
            return;
        }
        HomepageActivityV3 activity = fragment.getMainActivity();
        // A detached fragment or a batch with no folder yet makes the tap do nothing.
        if (activity == null || fragment.parentFolder == null) {
            return;
        }
        MyFilesFragment files = MyFilesFragment.newInstance();
        // getArguments() must already be non-null here, set by newInstance; the folder path is
        // stored under "folder".
        files.getArguments().putString("folder", fragment.parentFolder.path);
        activity.replaceFragment(files);
    }
}
