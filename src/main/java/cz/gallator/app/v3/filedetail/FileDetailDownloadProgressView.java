/*
 * Stays hidden until the first download callback. Every callback goes through show, which makes
 * the view visible and sets the status text and the primary button's icon: pause while
 * downloading, resume when paused or stopped. Progress callbacks also set the bar's percentage and
 * the "done / total" size text. The click listeners of both buttons are attached from outside.
 */
package cz.gallator.app.v3.filedetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cz.gallator.app.v3.downloads.v2.DownloadTask;
import cz.gallator.store.gp.R;
import ui.Navigator;

/**
 * Progress of the detail screen's download. The primary button pauses or resumes, the secondary
 * one cancels (their listeners are set by the fragment).
 */
public class FileDetailDownloadProgressView extends LinearLayout {
    public ProgressBar progressBar;
    public TextView statusView;
    public TextView bytesView;
    public ImageView primaryButton;
    public View secondaryButton;

    public FileDetailDownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.v3_view_download_progress, this);
        progressBar = findViewById(R.id.download_progress_bar);
        // The bar always holds a percentage from 0 to 100.
        progressBar.setMax(100);
        statusView = findViewById(R.id.download_status);
        bytesView = findViewById(R.id.download_bytes);
        primaryButton = findViewById(R.id.download_primary_button);
        secondaryButton = findViewById(R.id.download_secondary_button);
        setVisibility(GONE);
    }

    public void onDownloadRunning(DownloadTask task) {
        show(R.string.downloading, R.drawable.v3_ic_vector_pause);
        // The bar is indeterminate only while no progress has been set. After a progress update
        // has set a non-zero value, a later running callback keeps the bar determinate and shows
        // that value.
        progressBar.setIndeterminate(progressBar.getProgress() == 0);
    }

    public void onDownloadPaused(DownloadTask task) {
        show(R.string.paused, R.drawable.ic_vector_resume);
        progressBar.setIndeterminate(false);
    }

    public void onDownloadStopped(DownloadTask task) {
        show(R.string.stopped, R.drawable.ic_vector_resume);
        progressBar.setIndeterminate(false);
    }

    public void onDownloadProgress(DownloadTask task, float progress, long bytesDone, long totalBytes) {
        show(R.string.downloading, R.drawable.v3_ic_vector_pause);
        progressBar.setIndeterminate(false);
        // The bytes give the percentage; the progress value is only a fallback without a total.
        progressBar.setProgress(totalBytes > 0 ? (int) (bytesDone * 100 / totalBytes) : Math.round(progress));
        bytesView.setText(Navigator.formatSize(bytesDone) + " / " + Navigator.formatSize(totalBytes));
    }

    /**
     * Shared by every callback, so each one makes the view visible, even after it was hidden.
     */
    final void show(int status, int primaryIcon) {
        setVisibility(VISIBLE);
        statusView.setText(status);
        primaryButton.setImageResource(primaryIcon);
    }
}
