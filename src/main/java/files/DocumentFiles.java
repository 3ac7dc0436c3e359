/*
 * Passes the context and Uri straight to DocumentUtils.fromUri and returns its DocumentFile
 * unchanged.
 */
package files;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import u9.DocumentUtils;

/**
 * Download-record lookup of a stored file Uri; see u9.DocumentUtils.
 */
public final class DocumentFiles {

    public static DocumentFile fromUri(Context context, Uri uri) {
        return DocumentUtils.fromUri(context, uri);
    }
}
