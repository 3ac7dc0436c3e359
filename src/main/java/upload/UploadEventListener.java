/*
 * Events an upload task sends its listeners: progress, error, result and reset.
 */
package upload;

public interface UploadEventListener {
    void onProgress(UploadTask task, long bytesDone, long bytesTotal);
    void onError(UploadTask task, String message);
    void onStateChanged(UploadTask task, UploadResult result);
    void onReset(UploadTask task);
}
