/*
 * Creates an output Uri, launches the camera to write the photo into it, and returns RESULT_OK
 * with that Uri and a read grant. Otherwise it cancels and deletes the empty entry. The Uri is
 * kept in the saved state because the camera's result may reach a recreated instance.
 */
package cz.gallator.app.v3.upload;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import logging.ErrorLogger;

/**
 * No UI: starts the camera into a fresh image entry and returns its Uri as the result data.
 */
public class TakePhotoProxyActivity extends Activity {
    public static final int REQUEST_CAPTURE = 1;
    public static final String KEY_OUTPUT = "output";
    public Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the camera ran: its result comes back to this instance.
            output = savedInstanceState.getParcelable(KEY_OUTPUT);
            return;
        }
        try {
            // The entry is created before the camera starts so there is something to write into;
            // on any failure below, cancel() removes it.
            output = createOutput();
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
            // Lets the camera app write the photo to output and read it.
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (Exception e) {
            ErrorLogger.log(e);
            cancel();
        }
    }

    public final Uri createOutput() throws java.io.IOException {
        ContentValues values = new ContentValues();
        // The display name is built from the current time in milliseconds, as IMG_<millis>.jpg.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = null;
        try {
            // The insert creates the MediaStore row now; the camera fills in its content later.
            uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            // No shared media storage: an app file takes the photo.
        }
        if (uri == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, and the
            // internal files directory is used instead.
            File dir = getExternalFilesDir(null) != null ? getExternalFilesDir(null) : getFilesDir();
            // createTempFile adds a unique part between the IMG_ prefix and the .jpg suffix, so
            // repeated captures never collide.
            File file = File.createTempFile("IMG_", ".jpg", dir);
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without this a recreated instance would have a null output and would cancel the camera's
        // result.
        outState.putParcelable(KEY_OUTPUT, output);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Both conditions are needed: a null output leaves nothing to return, so that case is
        // cancelled too.
        if (resultCode == RESULT_OK && output != null) {
            Intent result = new Intent().setData(output);
            // Passes read access for the Uri on to the caller.
            result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            setResult(RESULT_OK, result);
            finish();
        } else {
            cancel();
        }
    }

    /** Drops the empty placeholder and returns RESULT_CANCELED. */
    public final void cancel() {
        if (output != null) {
            try {
                // A file Uri is deleted on disk. A content Uri goes through the resolver, which
                // removes the MediaStore row.
                if ("file".equals(output.getScheme())) {
                    new File(output.getPath()).delete();
                } else {
                    getContentResolver().delete(output, null, null);
                }
            } catch (RuntimeException e) {
                // A failed delete is only logged, and the cancel result is still set.
                ErrorLogger.log(e);
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }
}
