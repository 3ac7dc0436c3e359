/*
 * A mutable data holder. It carries the file id, the task, downloaded and total bytes and speed,
 * plus an error code and message. Each message fills in only the fields it needs.
 */
package eb;

import cz.gallator.app.v3.downloads.v2.DownloadTask;

/**
 * Snapshot of one download as DownloadService reports it (what=2001..2008).
 */
public class TaskStatus {
    public String fileId;
    public DownloadTask task;
    public long downloadedBytes;
    public long totalBytes;
    // Bytes per second.
    public long speed;
    public int errorCode;
    public String errorMessage;
}
