/*
 * Holds what DownloadProgressTask needs to poll one DownloadManager download: the manager, a Query
 * filtered to that download's id, and the listener, which stopTracking clears when tracking ends.
 */
package cz.gallator.app.updater;

import android.app.DownloadManager;

/**
 * State of the self-update APK download that DownloadProgressTask polls.
 */
public class DownloadTracker {
    /** The UpdateActivity to notify; cleared when that screen closes. */
    public Object listener;
    public DownloadManager downloadManager;
    public DownloadManager.Query query;

    public DownloadTracker(Object listener, DownloadManager downloadManager, long downloadId) {
        this.listener = listener;
        this.downloadManager = downloadManager;
        this.query = new DownloadManager.Query().setFilterById(downloadId);
    }
}
