/*
 * Button handlers of the folder-picker sheet; the sheet is dismissed after any button.
 */
package files;

import android.view.View;

import cz.gallator.app.v3.myfiles.MyFilesFragment;

import model.Folder;

/**
 * Buttons of the folder-picker sheet: 0 dismisses, 1 picks the folder shown inside it.
 */
public final class DialogButtonListener implements View.OnClickListener {
    public final MyFilesFragment.SelectFolderDialog dialog;
    public final int action;

    public DialogButtonListener(MyFilesFragment.SelectFolderDialog dialog, int action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (action == 1) {
            MyFilesFragment embedded = dialog.fragment;
            Folder folder = embedded == null ? null : embedded.currentFolder;
            // With no embedded fragment, or before it has loaded a folder, the root folder is
            // picked.
            if (folder == null) {
                folder = Folder.root(v.getContext());
            }
            if (dialog.folderSelectedListener != null) {
                dialog.folderSelectedListener.onFolderSelected(folder);
            }
        }
        // Runs after the listener, so the listener sees the sheet still open; action 0 only
        // reaches this line.
        dialog.dismiss();
    }
}
