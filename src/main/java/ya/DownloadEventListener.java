package ya;

/**
 * Global events of the download service.
 */
public interface DownloadEventListener {

    /** A service notice, such as a storage problem. */
    void onNotice(String storage);

    /** The service state was reset; listeners re-read their items. */
    void onReset();
}
