/*
 * Runs one folder action when its menu entry is clicked. Action 0 opens a rename dialog, 1 opens
 * the folder picker for a move, and any other value asks for confirmation and then removes the
 * folder. Each path calls the folder service with a Reload callback, which reloads the current
 * folder on success or shows an error dialog on failure.
 */
package files;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Collections;

import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.store.gp.R;
import model.ApiError;
import model.Folder;
import services.ServiceRegistry;
import ui.DialogUtils;

/** A folder's menu entry: 0 rename, 1 move, 2 remove (to the trash); each reloads the list. */
public class FolderActionListener implements View.OnClickListener {
    public final MyFilesFragment fragment;
    public final Folder folder;
    public final int action;

    public FolderActionListener(MyFilesFragment fragment, Folder folder, int action) {
        this.fragment = fragment;
        this.folder = folder;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        final Activity activity = fragment.getActivity();
        // A fragment that is no longer attached has no activity, so the click does nothing.
        if (activity == null) {
            return;
        }
        final ServiceRegistry.FolderService service = ServiceRegistry.get(activity).folderService;
        switch (action) {
            case 0: {
                final EditText input = new EditText(activity);
                input.setText(folder.name);
                // The text field starts with the current name, so the user edits it rather than
                // retyping it.
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.rename)
                        .setView(input)
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Surrounding spaces are dropped. A name of only spaces counts as
                                // empty: it shows a toast, sends nothing, and the dialog still
                                // closes.
                                String name = input.getText().toString().trim();
                                if (name.isEmpty()) {
                                    Toast.makeText(activity, R.string.empty_name, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                service.rename(folder, name, new Reload<Folder>());
                            }
                        })
                        .show();
                // Each case returns, so control never falls into the next one.
                return;
            }
            case 1:
                // The picker opens at the folder's parent.
                MyFilesFragment.showSelectFolderDialog(fragment.getActivity(), folder.parentPath, new MyFilesFragment.SelectFolderDialog.FolderSelectedListener() {
                    @Override
                    public void onFolderSelected(Folder target) {
                        // Skips a cancelled pick, a target without a path, and the folder itself
                        // as target. The move is sent as a one-path list.
                        if (target != null && target.path != null && !target.path.equals(folder.path)) {
                            service.move(Collections.singletonList(folder.path), target.path, new Reload<Integer>());
                        }
                    }
                }, null);
                return;
            default:
                // Any action value other than 0 and 1 lands here, and removal is sent only after
                // the user confirms.
                DialogUtils.showConfirmation(activity, R.string.remove_folders_confirm, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        service.remove(Collections.singletonList(folder.path), new Reload<Integer>());
                    }
                });
        }
    }

    /** Reloads the folder after success; shows the server's message on failure. */
    final class Reload<T> implements ServiceRegistry.Callback<T> {
        @Override
        public void onSuccess(T result) {
            // false is passed to reloadFolder for every action alike.
            fragment.reloadFolder(false);
        }

        @Override
        public void onError(ApiError error) {
            // The activity is read again at callback time because the fragment may have been
            // detached while the request ran. In that case no dialog is shown.
            Activity activity = fragment.getActivity();
            if (activity != null) {
                // The dialog text comes from messageOrDefault, with the action_failed string as
                // the fallback.
                DialogUtils.showError(activity, ApiError.messageOrDefault(error, activity.getString(R.string.action_failed)), null);
            }
        }
    }
}
