/*
 * Carries the DownloadTask to start; the task reference cannot be replaced after construction.
 */
package eb;

import cz.gallator.app.v3.downloads.v2.DownloadTask;

/**
 * What the download service needs to start one download.
 */
public class StartRequest {
    public final DownloadTask task;

    public StartRequest(DownloadTask task) {
        this.task = task;
    }
}
