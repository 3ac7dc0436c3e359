package ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.util.Locale;

import cz.gallator.store.gp.R;

/** Opens a local file in another app. */
public final class FileOpener {
    public static void open(Context context, Uri uri, String mimeType) {
        if (mimeType == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            // The extension is lowercased with Locale.US before the lookup, so "JPG" is looked up
            // as "jpg" whatever the device locale.
            mimeType = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
            if (mimeType == null) {
                mimeType = "*/*";
            }
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.open_with));
        if (!(context instanceof android.app.Activity)) {
            // A non-Activity context such as a service or the application needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The plain intent is queried rather than the chooser, because the chooser itself always
        // resolves; with no handler a short Toast is shown instead.
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            Toast.makeText(context, R.string.no_app_to_open_file, Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(chooser);
    }
}
