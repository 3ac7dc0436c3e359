/*
 * Receives the result of the proxy activities started by UploadDialogFragment and turns it into a
 * list of URIs for the dialog's listener. The dialog creates one handler per launcher, using mode
 * 0 for the content picker and 1 for photo capture. In both branches the dialog is dismissed
 * first. The listener is called only after a successful result that yields at least one URI.
 */
package upload;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.ArrayList;

public final class ActivityResultHandler implements ActivityResultCallback {
    /**
     * Chooses the branch in onActivityResult: 0 parses picker output, including multi-selection,
     * and every other value reads one captured URI.
     */
    public final int mode;
    public final UploadDialogFragment dialog;

    public ActivityResultHandler(UploadDialogFragment dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onActivityResult(Object result) {
        switch(mode) {
            case 0:
                ActivityResult pickerResult = (ActivityResult)result;
                // The dialog is dismissed before the result code is checked, so a cancelled or
                // failed pick still closes it.
                dialog.dismiss();
                if (pickerResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = pickerResult.getData();
                    ArrayList<Uri> urls = null;
                    if (data != null) {
                        Uri url = data.getData();
                        ClipData clipData = data.getClipData();
                        // A single selection arrives as the intent's data URI and takes precedence
                        // over clip data. Clip items are collected only when that URI is absent,
                        // with null items skipped, so three picked files give a list of three.
                        if (url != null) {
                            urls = new ContentUriList(dialog, url);
                        } else if (clipData != null) {
                            urls = new ArrayList<>();
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item clipDataItem = clipData.getItemAt(i);
                                if (clipDataItem != null) {
                                    urls.add(clipDataItem.getUri());
                                }
                            }
                        }
                        if (urls != null && urls.size() >= 1) {
                            if (dialog.listener != null) {
                                dialog.listener.onUrisPicked(urls);
                            }
                        }
                    }
                }
                break;
            default:
                ActivityResult captureResult = (ActivityResult)result;
                dialog.dismiss();
                if (captureResult.getResultCode() == Activity.RESULT_OK) {
                    Intent data = captureResult.getData();
                    if (data != null) {
                        Uri url = data.getData();
                        if (url != null) {
                            ArrayList<Uri> urls = new CapturedUriList(dialog, url);
                            if (urls.size() >= 1) {
                                if (dialog.listener != null) {
                                    dialog.listener.onUrisPicked(urls);
                                }
                            }
                        }
                    }
                }
                break;
        }

    }
}
