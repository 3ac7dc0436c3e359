package bb;

/**
 * Body of the Messenger messages between DownloadManager2 and DownloadService (Message.obj);
 * a plain object, as the service runs in-process.
 */
public abstract class MessagePayload {
}
