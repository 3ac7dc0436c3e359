/*
 * Single-element URI list holding the URI a capture returned.
 */
package upload;

import android.net.Uri;

import java.util.ArrayList;

public class CapturedUriList extends ArrayList<Uri> {
    public CapturedUriList(UploadDialogFragment fragment, Uri uri) {
        add(uri);
    }
}
