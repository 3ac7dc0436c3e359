/*
 * Reads the typed name when OK is pressed. It asks the folder service to create that folder under
 * the fragment's current folder. On success it reloads the list; on failure it shows an error
 * dialog.
 */
package dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.store.gp.R;

import model.ApiError;
import model.Folder;

import services.ServiceRegistry;

import ui.DialogUtils;

/**
 * OK of the create-folder dialog: creates the named folder in the current folder and reloads.
 */
public final class CreateFolderConfirmListener implements DialogInterface.OnClickListener {
    public final MyFilesFragment fragment;
    public final EditText folderName;

    public CreateFolderConfirmListener(MyFilesFragment fragment, EditText folderName) {
        this.fragment = fragment;
        this.folderName = folderName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Surrounding spaces are dropped, so "  Photos " becomes "Photos" and a name of only
        // spaces counts as empty.
        String name = folderName.getText().toString().trim();
        // The context is taken from the EditText so that the async callbacks below can still show
        // messages and read strings.
        final Context context = folderName.getContext();
        // With an empty name, or before any folder is loaded, the click does nothing: no request
        // and no message.
        if (name.isEmpty() || fragment.currentFolder == null) {
            return;
        }
        ServiceRegistry.get(context).folderService.create(fragment.currentFolder.path, name, new ServiceRegistry.Callback<Folder>() {
            @Override
            public void onSuccess(Folder folder) {
                // The created Folder itself is not used; the reload picks it up.
                fragment.reloadFolder(false);
            }

            @Override
            public void onError(ApiError error) {
                // The server's error message is preferred; failed_to_create_folder is the fallback
                // when the error gives none.
                DialogUtils.showMessageDialog(context, ApiError.messageOrDefault(error, context.getString(R.string.failed_to_create_folder)), null);
            }
        });
    }
}
