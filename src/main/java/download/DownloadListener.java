/*
 * One method per download state, called with the DownloadTask it concerns. onDownloadProgress also
 * carries a progress value with the downloaded and total byte counts, and onDownloadFailed carries
 * an error code and message.
 */
package download;

import cz.gallator.app.v3.downloads.v2.DownloadTask;

/**
 * Per-file download UI callbacks, always called on the main thread.
 */
public interface DownloadListener {

    void onDownloadCancelled(DownloadTask task);

    void onDownloadFailed(DownloadTask task, int code, String message);

    void onDownloadPaused(DownloadTask task);

    /** The file is complete on disk and waits to be opened. */
    void onDownloadPending(DownloadTask task);

    void onDownloadProgress(DownloadTask task, float progress, long downloaded, long total);

    void onDownloadQueued(DownloadTask task);

    void onDownloadRunning(DownloadTask task);

    void onDownloadStopped(DownloadTask task);
}
