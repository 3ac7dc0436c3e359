/*
 * Converts chooser Uris to local files and back. resolveUri and toFile accept file Uris and
 * external-storage provider Uris, mapping the latter through DocumentFileHelper.volumePath.
 * toResultUri looks a path up in the media store, and takeUriPermission keeps a picked Uri's grant
 * across restarts when it can.
 */
package uploads;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Uri and file helpers of the file chooser.
 */
public final class UploadServiceHelper {
    public static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    /** A file:// Uri with a real path for a file, document or tree Uri of local storage, else null. */
    public static Uri resolveUri(Context context, Uri uri) {
        // A file Uri is returned as it is, unless it has no path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath() == null ? null : uri;
        }
        // Any external-storage provider Uri, tree or document, maps to its id's path; Uris from
        // other providers give null.
        if (EXTERNAL_STORAGE_AUTHORITY.equals(uri.getAuthority())) {
            String path = DocumentFileHelper.volumePath(uri);
            return path == null ? null : Uri.fromFile(new File(path));
        }
        return null;
    }

    /**
     * Throws IllegalArgumentException for any Uri that resolveUri rejects, instead of returning
     * null.
     */
    public static File toFile(Context context, Uri location) {
        Uri resolved = resolveUri(context, location);
        if (resolved == null) {
            throw new IllegalArgumentException("Not a local location: " + location);
        }
        return new File(resolved.getPath());
    }

    /** The media content Uri of a picked file when the media store knows it, else the Uri itself. */
    public static Uri toResultUri(Context context, Uri fileUri) {
        // Non-file Uris are returned unchanged.
        if (!"file".equals(fileUri.getScheme())) {
            return fileUri;
        }
        Uri files = MediaStore.Files.getContentUri("external");
        // Matches the row whose DATA column equals the path and appends the first match's _ID to
        // the Files collection, e.g. id 42 gives that collection's Uri ending in /42.
        try (Cursor c = context.getContentResolver().query(files, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", new String[]{fileUri.getPath()}, null)) {
            if (c != null && c.moveToFirst()) {
                return ContentUris.withAppendedId(files, c.getLong(0));
            }
        } catch (RuntimeException e) {
            // No media store access: the file Uri serves the app's own caller.
        }
        // Reached when there is no match, the cursor is null, or the query threw.
        return fileUri;
    }

    public static void takeUriPermission(ContentResolver resolver, Intent data) {
        if (data == null || data.getData() == null) {
            return;
        }
        // Only the read and write grant bits are kept, the only flags takePersistableUriPermission
        // accepts.
        int flags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            resolver.takePersistableUriPermission(data.getData(), flags);
        } catch (SecurityException e) {
            // The grant was not persistable; the one-time grant still applies.
        }
    }
}
