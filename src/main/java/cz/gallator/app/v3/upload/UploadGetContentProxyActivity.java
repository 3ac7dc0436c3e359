/*
 * Launches the system picker for any openable file with multiple selection allowed. It returns the
 * picker's own result Intent with read grants added, or RESULT_CANCELED.
 */
package cz.gallator.app.v3.upload;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import logging.ErrorLogger;

/**
 * No UI: lets the user pick one or more openable files and returns the picker's Intent.
 */
public class UploadGetContentProxyActivity extends Activity {
    public static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the first instance has already started the picker and its result arrives
        // here, so the picker is not launched again.
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("*/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            // When no app handles GET_CONTENT this throws, and the caller gets a cancel instead of
            // an open request.
            startActivityForResult(pick, REQUEST_PICK);
        } catch (Exception e) {
            ErrorLogger.log(e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            // Persisting is only tried when the picker offered persistable access.
            if ((data.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
                persist(data);
            }
            // The grant is forwarded so the receiving activity can read the picked Uris itself.
            data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    // Keeps read access for uploads that run after this activity is gone.
    public final void persist(Intent data) {
        ClipData clip = data.getClipData();
        int count = clip == null ? 0 : clip.getItemCount();
        // Index -1 stands for getData(), and the loop then visits every ClipData item. A single
        // pick may come without ClipData (count 0); a multi pick may have a null getData(), which
        // is skipped.
        for (int i = -1; i < count; i++) {
            Uri uri = i < 0 ? data.getData() : clip.getItemAt(i).getUri();
            if (uri == null) {
                continue;
            }
            try {
                // A SecurityException from one item is swallowed so that the remaining items still
                // get their permission.
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                // Not offered for this item.
            }
        }
    }
}
