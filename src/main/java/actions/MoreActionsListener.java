/*
 * Handles the action list of a downloaded file's row. onActionSelected matches the picked action
 * by its title resource, then restarts the download, sends a pause or delete message to the
 * download manager, opens the file or its folder, or renames or deletes the local copy. The local
 * path comes from the manager's database record through localUri and localFile, and message wraps
 * it in a StartMessage for the manager. Every action except delete ends by rebinding the row to
 * the item.
 */
package actions;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import cz.gallator.app.v3.downloads.LocalFilesRow;
import cz.gallator.app.v3.downloads.v2.DownloadManager2;
import cz.gallator.app.v3.downloads.v2.DownloadTask;
import cz.gallator.store.gp.R;
import eb.StartMessage;
import eb.StartRequest;
import menu.ActionListDialog;
import menu.MenuAction;
import model.DownloadItem;
import u9.DocumentUtils;
import ui.FileOpener;

import java.io.File;

/**
 * Runs the picked entry of a local file's action list on the row's item, then refreshes the row.
 */
public class MoreActionsListener implements ActionListDialog.Listener {
    public final LocalFilesRow row;

    public MoreActionsListener(LocalFilesRow row) {
        this.row = row;
    }

    @Override
    public void onActionSelected(MenuAction action) {
        DownloadItem item = row.item;
        Context context = row.getContext();
        DownloadManager2 manager = DownloadManager2.getInstance(context);
        // With no item bound or no manager there is nothing to act on, and the row is left as it
        // is.
        if (item == null || manager == null) {
            return;
        }
        int title = action.titleRes;
        if (title == R.string.resume || title == R.string.download_again) {
            // An item without a stored download type restarts as a Free download.
            item.download(context, item.downloadType != null ? item.downloadType : DownloadTask.DownloadType.Free, null);
        } else if (title == R.string.pause || title == R.string.stop) {
            // A paid download stopped this way resumes later from its partial file.
            manager.sendMessage(2005, message(context, manager, item));
        } else if (title == R.string.open_with) {
            // Opening needs a FragmentActivity, so a row hosted in any other context ignores this
            // action.
            if (context instanceof FragmentActivity) {
                item.open((FragmentActivity) context);
            }
        } else if (title == R.string.open_folder) {
            File file = localFile(manager, item);
            if (file != null && file.getParentFile() != null) {
                FileOpener.open(context, Uri.fromFile(file.getParentFile()), "resource/folder");
            }
        } else if (title == R.string.rename) {
            rename(context, manager, item);
        } else if (title == R.string.delete) {
            delete(context, manager, item);
            // The row has just been removed from its parent, so it is not rebound.
            return;
        }
        // Rebinds the row so it shows the item's new state or name; an unmatched title only
        // rebinds.
        row.setItem(item);
    }

    public static Uri localUri(DownloadManager2 manager, DownloadItem item) {
        // Null when the manager has no database helper or no record matches the item's fileId.
        Cursor cursor = manager.dbHelper == null ? null : manager.dbHelper.findDownload(item.fileId);
        if (cursor == null) {
            return null;
        }
        try {
            return DownloadItem.readFileUri(cursor);
        } finally {
            cursor.close();
        }
    }

    public static File localFile(DownloadManager2 manager, DownloadItem item) {
        Uri uri = localUri(manager, item);
        return uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null ? new File(uri.getPath()) : null;
    }

    public static StartMessage message(Context context, DownloadManager2 manager, DownloadItem item) {
        DownloadTask task = new DownloadTask(item);
        task.fileId = item.fileId;
        // The task's output file is the existing local copy, so the message points the manager at
        // the file already on disk.
        task.outputFile = DocumentUtils.fromUri(context, localUri(manager, item));
        return new StartMessage(new StartRequest(task));
    }

    public void rename(final Context context, final DownloadManager2 manager, final DownloadItem item) {
        final File from = localFile(manager, item);
        final EditText input = new EditText(context);
        input.setText(item.name);
        new AlertDialog.Builder(context)
                .setTitle(R.string.rename)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = input.getText().toString().trim();
                        // A blank name or no local file leaves to null, which fails the check
                        // below.
                        File to = from == null || name.isEmpty() ? null : new File(from.getParentFile(), name);
                        // Also fails when the user keeps the current name, since the target is
                        // then the existing file itself.
                        if (to == null || to.exists() || !from.renameTo(to)) {
                            Toast.makeText(context, R.string.action_failed, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The record is updated only after the rename on disk succeeded, so its
                        // stored path always names a real file.
                        item.name = item.fileName = name;
                        // The downloads record matching this fileId gets the new file URI and the
                        // item's metadata.
                        ContentValues values = new ContentValues();
                        values.put("local_file_path", Uri.fromFile(to).toString());
                        values.put("fli_data", item.getFliData());
                        ((SQLiteDatabase) manager.dbHelper.primary).update("downloads", values, "gallator_id=?", new String[]{item.fileId});
                        row.setItem(item);
                    }
                })
                .show();
    }

    public void delete(Context context, DownloadManager2 manager, DownloadItem item) {
        int state = item.getState(context);
        // States 6008 and 6009 are left to the service; every other state is cleaned up here.
        if (state == 6008 || state == 6009) {
            // The service stops the transfer, deletes the file and record and reports 2006.
            manager.sendMessage(2006, message(context, manager, item));
        } else {
            // Removes the local file if present, then the database record, then the in-memory task
            // entry.
            DocumentFile file = DocumentUtils.fromUri(context, localUri(manager, item));
            if (file != null && file.exists()) {
                file.delete();
            }
            if (manager.dbHelper != null) {
                manager.dbHelper.deleteDownload(item.fileId);
            }
            manager.tasksById.remove(item.fileId);
        }
        // The row is detached in both branches, so the list drops it at once.
        if (row.getParent() instanceof ViewGroup) {
            ((ViewGroup) row.getParent()).removeView(row);
        }
    }
}
