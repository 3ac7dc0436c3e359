/*
 * Maps a DownloadTask.DownloadType to a DownloadMode: Free becomes Free, every other non-null type
 * becomes Paid, and null stays null.
 */
package cz.gallator.app.v3.downloads.v2;

/**
 * Engine mode of a download: a Paid (fast) download can be paused and resumed, a Free one only
 * stopped.
 */
public final class DownloadEngine {

    public enum DownloadMode {
        Free,
        Paid;

        /** The mode matching a task type; null stays null. */
        public static DownloadMode of(DownloadTask.DownloadType type) {
            return type == null ? null : (type == DownloadTask.DownloadType.Free ? Free : Paid);
        }
    }
}
