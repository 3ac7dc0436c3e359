/*
 * Delivers results from two separate flows. The fragment constructor handles a rename: it copies
 * the new name into the detail's file info and title. The MoveAction constructor handles a chosen
 * folder: it starts the move. Each instance has exactly one of the two fields set, so the other
 * callback does nothing.
 */
package common;

import actions.MoveAction;
import actions.RenameAction;

import app.filedetail.FileDetailFragment;

import cz.gallator.app.v3.myfiles.MyFilesFragment;

import model.DownloadItem;
import model.Folder;

/**
 * Result of the file detail's rename (shows the new name) or of its move-target picker (moves the
 * files there).
 */
public final class DefaultCallback implements RenameAction.Callback, MyFilesFragment.SelectFolderDialog.FolderSelectedListener {
    public final FileDetailFragment fragment;
    public final MoveAction moveAction;

    public DefaultCallback(FileDetailFragment fragment) {
        this.fragment = fragment;
        this.moveAction = null;
    }

    public DefaultCallback(MoveAction moveAction) {
        this.fragment = null;
        this.moveAction = moveAction;
    }

    @Override
    public void onRenamed(DownloadItem file) {
        // When the fragment has no file info, the title is not updated either.
        if (fragment != null && fragment.fileInfo != null) {
            fragment.fileInfo.name = file.name;
            if (fragment.titleView != null) {
                fragment.titleView.setText(file.name);
            }
        }
    }

    @Override
    public void onFolderSelected(Folder folder) {
        // An instance built for rename ignores folder picks.
        if (moveAction != null) {
            moveAction.moveTo(folder);
        }
    }
}
