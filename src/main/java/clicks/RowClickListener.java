/*
 * Row click handler whose kind is fixed by the constructor overload used: the row and the target
 * object type decide it. onClick casts target back according to that kind, so each kind must only
 * be built by its matching constructor.
 */
package clicks;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.filedetail.FileDetailFragment;
import cz.gallator.app.v3.activity.GallatorFragmentActivity;
import model.DownloadItem;
import upload.PendingUploadRow;
import upload.UploadFragment;
import upload.UploadTask;
import upload.UploadedRow;

/**
 * Row clicks of the upload screen; the constructor picks the kind: 0 open an uploaded file's
 * detail, 1 retry a failed upload, 2 open an uploaded file's URL.
 */
public class RowClickListener implements View.OnClickListener {
    public final int kind;
    public final View row;
    public final Object target;

    public RowClickListener(UploadedRow row, DownloadItem item) {
        this.kind = 0;
        this.row = row;
        this.target = item;
    }

    public RowClickListener(PendingUploadRow row, UploadTask task) {
        this.kind = 1;
        this.row = row;
        this.target = task;
    }

    public RowClickListener(PendingUploadRow row, String url) {
        this.kind = 2;
        this.row = row;
        this.target = url;
    }

    @Override
    public void onClick(View v) {
        // The row's context is used to reach the activity, not the clicked view's.
        Context context = row.getContext();
        switch (kind) {
            case 0:
                // Outside a GallatorFragmentActivity the click does nothing.
                if (context instanceof GallatorFragmentActivity) {
                    ((GallatorFragmentActivity) context).addFragmentWithTag(FileDetailFragment.newInstance((DownloadItem) target, null, "upload"));
                }
                return;
            case 1: {
                PendingUploadRow pending = (PendingUploadRow) row;
                UploadTask task = (UploadTask) target;
                // The owner reference may be empty or already cleared, in which case the retry is
                // skipped.
                UploadFragment fragment = pending.owner == null ? null : pending.owner.get();
                if (fragment != null && fragment.uploadManager != null) {
                    // The retry control is hidden and progress reset to 0 before the task is
                    // queued again, so the row shows a fresh attempt.
                    pending.retryView.setVisibility(View.GONE);
                    pending.setProgress(0);
                    fragment.uploadManager.addTask(task.info, task);
                }
                return;
            }
            default:
                // This is the default branch, so any kind other than 0 or 1 treats target as a URL
                // string.
                try {
                    // Opens the URL with ACTION_VIEW in whatever app handles it.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) target)));
                } catch (ActivityNotFoundException e) {
                    // no browser: nothing to open the link with
                }
        }
    }
}
