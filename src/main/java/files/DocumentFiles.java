package files;

import android.content.Context;
import android.net.Uri;

import u9.DocumentUtils;

/**
 * Download-record lookup of a stored file Uri; see u9.DocumentUtils.
 */
public final class DocumentFiles {

    public static w0.a_2 fromUri(Context context, Uri uri) {
        return DocumentUtils.fromUri(context, uri);
    }
}
