/*
 * Handles a row context action's result by rebinding the UploadedRow in place or detaching it from
 * its parent view.
 */
package listeners;

import android.view.ViewGroup;

import cz.gallator.app.v3.view.RowContextActionLayout;
import model.DownloadItem;
import upload.UploadedRow;

/**
 * A context action changed the row's file: a renamed or updated file is shown again; a deleted,
 * trashed or moved one leaves the list.
 */
public class UploadedRowOnItemChangedListener implements RowContextActionLayout.OnItemChangedListener {
    public final UploadedRow row;

    public UploadedRowOnItemChangedListener(UploadedRow row) {
        this.row = row;
    }

    @Override
    public void onItemChanged(DownloadItem updated) {
        DownloadItem old = row.item == null ? null : row.item.file;
        // A file counts as moved only when both the old and new folder ids are known and differ; a
        // null folder on either side counts as not moved.
        boolean moved = updated != null && old != null && old.folder != null && updated.folder != null
                && !old.folder.equals(updated.folder);
        if (updated == null || updated.inTrash || moved) {
            // A row with no ViewGroup parent, for example one already removed, is left alone.
            if (row.getParent() instanceof ViewGroup) {
                ((ViewGroup) row.getParent()).removeView(row);
            }
            return;
        }
        row.bind(updated);
    }
}
