/*
 * A list row that shows one pending upload, with its name, status text, progress indicator and
 * retry button, and stays current by listening to an UploadTask. When bind subscribes the row, the
 * task at once replays its recorded state, so a row bound mid-upload catches up. Progress and
 * error events update the row. A successful result with a URL makes the row a link to that URL and
 * unsubscribes it. The owning UploadFragment is held weakly and is read only to decide whether
 * retrying is allowed.
 */
package upload;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cz.gallator.app.utils.views.skeleton.GallatorImageViewSkeleton;
import cz.gallator.app.v3.upload.GallatorCircularProgressIndicator;
import cz.gallator.store.gp.R;

import clicks.RowClickListener;
import request.UploadRequest;
import text.StringUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class PendingUploadRow extends FrameLayout implements UploadEventListener {
    public GallatorCircularProgressIndicator progressIndicator;
    public GallatorImageViewSkeleton icon;
    public TextView nameView;
    public TextView statusView;
    public View retryView;

    public WeakReference<UploadFragment> owner;

    public UploadTask item;

    public PendingUploadRow(Context context) {
        super(context);
        View rowView = inflate(context, R.layout.v3_fragment_upload_pending_upload_row, this);
        progressIndicator = rowView.findViewById(R.id.progress);
        icon = rowView.findViewById(R.id.icon);
        nameView = rowView.findViewById(R.id.name);
        statusView = rowView.findViewById(R.id.status);
        retryView = rowView.findViewById(R.id.retry);
    }

    public PendingUploadRow bind(UploadTask uploadTask, UploadFragment fragment) {
        this.item = uploadTask;
        this.owner = new WeakReference<>(fragment);
        UploadRequest request = uploadTask.info;
        nameView.setText(request == null ? null : request.fileName);
        // Status and progress are reset to pending before subscribing, because addListener may
        // immediately overwrite them with the task's recorded state.
        statusView.setText(R.string.pending);
        setProgress(0);
        uploadTask.addListener(this);
        return this;
    }

    public UploadTask getItem() {
        return item;
    }

    @Override
    public void onProgress(UploadTask task, long bytesDone, long bytesTotal) {
        // Computes percent from bytes: 250 of 1000 gives 25, shown as "label: 25%", and at 100 or
        // more only the label shows. With a zero total, the float division gives NaN, which casts
        // to 0, or infinity, which casts to Integer.MAX_VALUE.
        int progress = (int) ((float) bytesDone / bytesTotal * 100.0F);
        String uploaded = getContext().getString(R.string.uploaded);
        setProgress(progress);
        statusView.setText(progress < 100 ? String.format(Locale.US, "%s: %d%%", uploaded, progress) : uploaded);
    }

    @Override
    public void onError(UploadTask task, String message) {
        boolean retryingEnabled = true;
        if (owner != null) {
            UploadFragment fragment = owner.get();
            // Retry is hidden when the owner fragment is gone or has retrying disabled. A row that
            // was never bound has no owner and keeps retry shown.
            retryingEnabled = fragment != null && !fragment.retryDisabled;
        }
        setProgress(-1);
        retryView.setVisibility(retryingEnabled ? VISIBLE : GONE);
        retryView.setOnClickListener(new RowClickListener(this, task));
    }

    @Override
    public void onStateChanged(UploadTask task, UploadResult result) {
        setProgress(result.failed ? -1 : 100);
        if (result.failed) {
            onError(task, result.errorMessage);
        } else {
            String uploadedUrl = result.url;
            // An empty URL leaves the row subscribed at 100 percent. Only a URL is stored as the
            // item's file name, makes the row clickable and ends the subscription.
            if (!StringUtils.isEmpty(uploadedUrl)) {
                setProgress(100);
                item.fileName = uploadedUrl;
                setOnClickListener(new RowClickListener(this, uploadedUrl));
                task.removeListener(this);
            }
        }
    }

    public void setProgress(int value) {
        progressIndicator.setProgress(value);
    }

    public void setThumb(String url) {
        progressIndicator.setVisibility(GONE);
        icon.setVisibility(VISIBLE);
        icon.loadImage(url);
        icon.applyOutlineStyle();
    }

    @Override
    public void onReset(UploadTask task) {

    }
}
