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
                // Throws NullPointerException here if no fragment was given. This happens before a
                // task starts that would later call back into it.
                Objects.requireNonNull(this.fragment);
                // Callback mode 0 here matches the permanent delete toast in
                // DeleteOrRestoreFileCallback.
                new DeleteFilesTask(this.activity, Collections.singletonList(this.file), new DeleteOrRestoreFileCallback(this.fragment, this.file, 0)).start();
                return;
            default:
                // Actual restore routine
                Objects.requireNonNull(this.fragment);
                new RestoreFilesTask(this.activity, Collections.singletonList(this.file), new DeleteOrRestoreFileCallback(this.fragment, this.file, 1)).start();
                return;
        }
    }
}
