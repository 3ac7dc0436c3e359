/*
 * Single-element URI list holding the URI a content pick returned.
 */
package upload;

import android.net.Uri;

import java.util.ArrayList;

public class ContentUriList extends ArrayList<Uri> {
    public ContentUriList(UploadDialogFragment fragment, Uri uri) {
        add(uri);
    }
}
