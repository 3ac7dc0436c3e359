/*
 * Lets the user rename a file on the server. show builds a single-line text dialog prefilled with
 * the current name; OK trims the text and calls rename, which sends it through the file service
 * and, on success, copies the name the server returned onto the file before telling the callback.
 */
package actions;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import cz.gallator.store.gp.R;
import model.ApiError;
import model.DownloadItem;
import services.ServiceRegistry;
import ui.DialogUtils;

/**
 * Name dialog for a file; OK with a new non-empty name renames it through the file service.
 */
public class RenameAction {
    /** Told after a successful rename; file already carries the new name. */
    public interface Callback {
        void onRenamed(DownloadItem file);
    }

    public final Context context;
    public final DownloadItem file;
    public final Callback callback;

    public RenameAction(Fragment host, DownloadItem file, Callback callback) {
        // getActivity can return null for a detached fragment; show then does nothing.
        this(host.getActivity(), file, callback);
    }

    public RenameAction(Context context, DownloadItem file, Callback callback) {
        this.context = context;
        this.file = file;
        this.callback = callback;
    }

    public void show() {
        if (context == null || file == null) {
            return;
        }
        final EditText input = new EditText(context);
        input.setId(R.id.rename_input);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        input.setSingleLine(true);
        input.setText(file.name);
        new AlertDialog.Builder(context)
                .setTitle(R.string.rename)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> rename(input.getText().toString().trim()))
                .show();
    }

    public void rename(final String name) {
        // Skips the request for an empty name or the current one, e.g. " a.txt " typed for a.txt
        // trims to the same name.
        if (name.isEmpty() || name.equals(file.name)) {
            return;
        }
        ServiceRegistry.get(context).fileService.rename(file.id, name, new ServiceRegistry.Callback<DownloadItem>() {
            @Override
            public void onSuccess(DownloadItem result) {
                // The name comes from the server's answer, not the requested text, so name and
                // fileName match what was stored.
                file.name = file.fileName = result.name;
                if (callback != null) {
                    callback.onRenamed(file);
                }
            }

            @Override
            public void onError(ApiError error) {
                // The rename title text is the fallback message when the error has none.
                DialogUtils.showErrorMessage(context, ApiError.messageOrDefault(error, context.getString(R.string.rename)), null);
            }
        });
    }
}
