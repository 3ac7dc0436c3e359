/*
 * Collects what an upload needs to know about one Uri. A file: Uri is read from the file system
 * and any other Uri through the content resolver's OpenableColumns. The last path segment fills in
 * a name that nothing reported, and position, task and the account fields are left for the caller
 * to set.
 */
package request;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;

import upload.UploadTask;

/**
 * One file to upload: its source, name and size, the batch (account) it goes into, its 1-based
 * position in the batch and its task.
 */
public class UploadRequest {
    public final Uri uri;
    public final String storageType;
    public String fileName;
    // -1 when the provider does not know it.
    public long size = -1;
    public int position;
    public UploadTask task;
    public String accountId;
    public String accountToken;

    public UploadRequest(Context context, Uri uri, String storageType) {
        this.uri = uri;
        this.storageType = storageType;
        // Uses File directly; File.length() gives 0, not -1, when the file does not exist.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            fileName = file.getName();
            size = file.length();
        } else if (context != null) {
            try (Cursor c = context.getContentResolver().query(uri, null, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    int name = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int bytes = c.getColumnIndex(OpenableColumns.SIZE);
                    if (name >= 0) {
                        fileName = c.getString(name);
                    }
                    // The isNull check keeps a null SIZE at -1 instead of reading it as 0.
                    if (bytes >= 0 && !c.isNull(bytes)) {
                        size = c.getLong(bytes);
                    }
                }
            } catch (RuntimeException e) {
                // A provider that refuses the query still lets the upload try to read the stream.
            }
        }
        // Also reached after a failed or empty query; a Uri whose path ends in /docs/42 gets the
        // name 42.
        if (fileName == null) {
            fileName = uri.getLastPathSegment();
        }
    }

    // One source per storage type, so the same file is never queued twice.
    public String getKey() {
        return uri + "|" + storageType;
    }
}
