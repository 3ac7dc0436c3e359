/*
 * Shows an alert dialog with one text field and reports the entered name to the listener when OK
 * is pressed. The name is trimmed first. A blank name, a missing listener or a host activity that
 * is not a FileChooserBase reports nothing. Otherwise the host's current directory is wrapped as a
 * DocumentFile and becomes the parent.
 */
package cz.gallator.app.v3.filechooser;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.DialogFragment;

import cz.gallator.store.gp.R;

/**
 * Name-entry dialog of the file chooser's "create folder" action.
 */
public class CreateFolderDialog extends DialogFragment {

    /**
     * The parent passed in is null when the host chooser has no current directory.
     */
    public interface CreateFolderListener {
        void onFolderCreated(DocumentFile parent, String name);
    }

    /**
     * This is a plain field, so a fragment that the system recreates starts with it null, and OK
     * then reports nothing until it is set again.
     */
    public CreateFolderListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the AlertDialog takes the view through setView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.create_folder_dialog, null);
        final EditText folderName = view.findViewById(R.id.folder_name);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.create_folder)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = folderName.getText().toString().trim();
                        // The listener creates the folder and dismisses this dialog.
                        if (!name.isEmpty() && listener != null && getActivity() instanceof FileChooserBase) {
                            // The directory is read when OK is clicked, so the parent is the
                            // directory the chooser shows at that moment, not the one shown when
                            // the dialog opened.
                            java.io.File dir = ((FileChooserBase) getActivity()).currentDir;
                            listener.onFolderCreated(dir == null ? null : DocumentFile.fromFile(dir), name);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .create();
    }
}
