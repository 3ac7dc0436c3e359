/*
 * Shows one file action's progress on its list row. onStatus puts text on the row while the action
 * runs. onDone always clears that text first, then either reloads the folder listing or shows the
 * error in a dialog anchored to the row's context.
 */
package base;

import android.content.Context;

import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.app.v3.pub.FileListRow;
import model.ApiError;
import ui.DialogUtils;

/**
 * Shows a running file action on its row: status text while it runs; at the end the status is
 * cleared and the folder reloads, or the error is shown.
 */
public class RowActionListener {
    public final MyFilesFragment fragment;
    public final FileListRow row;

    public RowActionListener(MyFilesFragment fragment, FileListRow row) {
        this.fragment = fragment;
        this.row = row;
    }

    public void onStatus(String status) {
        row.setStatus(status);
    }

    /** error is null on success. */
    public void onDone(ApiError error) {
        row.setStatus(null);
        if (error == null) {
            fragment.reloadFolder(false);
            return;
        }
        Context context = row.getContext();
        // When the error carries no message of its own, its status number is shown as text
        // instead, e.g. status 404 shows "404".
        DialogUtils.showErrorMessage(context, ApiError.messageOrDefault(error, String.valueOf(error.status)), null);
    }
}
