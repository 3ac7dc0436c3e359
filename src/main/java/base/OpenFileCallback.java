/*
 * Callback for UnlockHelper that opens the unlocked file from its row. It passes the password the
 * helper stored on the item and the source label.
 */
package base;

import android.view.View;

import cz.gallator.app.v3.activity.GallatorFragmentActivity;
import model.DownloadItem;

/**
 * Opens a locked file once its password is given, as an unlocked one opens.
 */
public class OpenFileCallback implements BaseFileListFragment.UnlockCallback {
    public final BaseFileListFragment fragment;
    public final View row;
    public final String source;

    public OpenFileCallback(BaseFileListFragment fragment, DownloadItem file, View row, String source) {
        this.fragment = fragment;
        this.row = row;
        this.source = source;
    }

    @Override
    public void onUnlocked(DownloadItem item) {
        // Opening needs a GallatorFragmentActivity host; under any other activity the unlocked
        // file is not opened.
        if (fragment.getActivity() instanceof GallatorFragmentActivity) {
            item.open((GallatorFragmentActivity) fragment.getActivity(), row, item.password, source);
        }
    }
}
