/*
 * fromUri chooses the DocumentFile kind from the Uri: a raw file, a SAF tree or a single document.
 * findFile and createFile then work on the folder it yields, and each returns null for a null
 * folder.
 */
package u9;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.webkit.MimeTypeMap;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.Locale;

/**
 * DocumentFile helpers for download destinations (file paths and SAF documents alike).
 */
public final class DocumentUtils {

    public static DocumentFile fromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            // A file Uri without a path yields null rather than a File built from null.
            return uri.getPath() == null ? null : DocumentFile.fromFile(new File(uri.getPath()));
        }
        // Only tree Uris give a folder that can list and create children; a single-document Uri
        // does not.
        if (DocumentsContract.isTreeUri(uri)) {
            return DocumentFile.fromTreeUri(context, uri);
        }
        return DocumentFile.fromSingleUri(context, uri);
    }

    public static DocumentFile findFile(DocumentFile folder, String name) {
        return folder == null ? null : folder.findFile(name);
    }

    public static DocumentFile createFile(Context context, DocumentFile folder, String name) {
        if (folder == null) {
            return null;
        }
        String mime = null;
        // The MIME type comes from the last extension, lower-cased: "Photo.JPG" looks up "jpg". No
        // dot, or an unknown extension, falls back to application/octet-stream.
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        }
        try {
            if ("file".equals(folder.getUri().getScheme())) {
                new java.io.File(folder.getUri().getPath()).mkdirs(); // a missing download folder is made
            }
            return folder.createFile(mime == null ? "application/octet-stream" : mime, name);
        } catch (Exception e) {
            // Any failure, including creating a file under a non-tree document, is logged and
            // returned as null.
            logging.ErrorLogger.log(e);
            return null;
        }
    }
}
