/*
 * Failure hook a download caller implements, getting the task, a numeric code and a message.
 */
package bb;

import cz.gallator.app.v3.downloads.v2.DownloadTask;

/**
 * Failure callback a download caller supplies; the task may be null when none could be built.
 */
public interface DownloadCallback {

    void onError(DownloadTask task, int code, String message);
}
