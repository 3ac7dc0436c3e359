package app.trash;

import android.app.Activity;
import android.view.View;

import java.util.Collections;
import java.util.Objects;

import model.DownloadItem;

import tasks.DeleteFilesTask;
import tasks.RestoreFilesTask;

/**
 * A listener for the actions picked in the menu of a single file
 */
public final class SingleFileActionListener implements View.OnClickListener {

    public final TrashFragment fragment;
    public final Activity activity;
    public final DownloadItem file;
    public final int mode;

    public SingleFileActionListener(TrashFragment fragment, Activity activity, DownloadItem file, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.activity = activity;
        this.file = file;
    }

    @Override
    public final void onClick(View v) {
        // Mode 0 permanently deletes this one file; any other value restores it. The file is
        // wrapped in a single-element list because both tasks take lists.
        switch (this.mode) {
            case 0:
                // Actual delete permanently routine
                TrashFragment trashFragment = this.fragment;
                Activity activity = this.activity;
                DownloadItem downloadItem = this.file;
                // Throws NullPointerException here if no fragment was given. This happens before a
                // task starts that would later call back into it.
                Objects.requireNonNull(trashFragment);
                // Callback mode 0 here matches the permanent delete toast in
                // DeleteOrRestoreFileCallback.
                new DeleteFilesTask(activity, Collections.singletonList(downloadItem), new DeleteOrRestoreFileCallback(trashFragment, downloadItem, 0)).start();
                return;
            default:
                // Actual restore routine
                TrashFragment trashFragment2 = this.fragment;
                Activity activity2 = this.activity;
                DownloadItem downloadItem2 = this.file;
                Objects.requireNonNull(trashFragment2);
                new RestoreFilesTask(activity2, Collections.singletonList(downloadItem2), new DeleteOrRestoreFileCallback(trashFragment2, downloadItem2, 1)).start();
                return;
        }
    }
}
