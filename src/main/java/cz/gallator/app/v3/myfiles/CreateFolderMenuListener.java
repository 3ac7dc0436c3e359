/*
 * Shows a dialog for naming a new folder when the create-folder entry of an action menu is
 * clicked. The fragment given to the constructor supplies the current folder, a layout inflater
 * and a context. The typed name and the fragment go to CreateFolderConfirmListener, which runs
 * when OK is pressed. Long clicks are not consumed.
 */
package cz.gallator.app.v3.myfiles;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import dialogs.DismissClickListener;

import cz.gallator.store.gp.R;

import dialogs.CreateFolderConfirmListener;

import logging.ErrorLogger;

import actions.ActionMenu;
import actions.ActionMenuItem;

public class CreateFolderMenuListener implements ActionMenu.Listener {

    public final MyFilesFragment fragment;

    public CreateFolderMenuListener(MyFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ActionMenu actionMenu, int position, ActionMenuItem menuItem, View view) {
        if (menuItem.title.equals(R.string.create_folder)) {
            actionMenu.dismiss();
            MyFilesFragment fragment = this.fragment;
            // With no loaded folder there is no parent for the new folder, so the menu closes
            // without opening a dialog.
            if (fragment.currentFolder == null) {
                ErrorLogger.warn("GallatorAPP", "currentFolder == null - unable createNewFolder");
                return;
            }

            LayoutInflater inflater = fragment.mLayoutInflater;
            // The fragment's cached inflater may not exist yet, so one is requested from the
            // fragment instead.
            if (inflater == null) {
                inflater = fragment.onGetLayoutInflater(null);
            }
            View alertView = inflater.inflate(R.layout.create_folder_dialog, null);
            EditText folderName = alertView.findViewById(R.id.folder_name);
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(fragment.getContext());
            alertBuilder.setTitle(R.string.create_folder);
            AlertController.AlertParams params = alertBuilder.P;
            // The inflated view is set on the builder's parameters and the layout id is cleared to
            // 0, so the dialog shows this view with its EditText.
            params.mView = alertView;
            params.mViewLayoutResId = 0;
            alertBuilder.setPositiveButton(android.R.string.ok, new CreateFolderConfirmListener(fragment, folderName));
            alertBuilder.setNegativeButton(android.R.string.cancel, DismissClickListener.INSTANCE);
            alertBuilder.create().show();
        }
    }

    @Override
    public boolean onItemLongClick(int itemId, ActionMenuItem menuItem, View view) {
        // Returning false leaves long clicks unhandled.
        return false;
    }
}
