/*
 * Listener that ties an account switch to re-queuing a fixed list of file URIs in an upload
 * fragment, and passes upload errors on to that fragment.
 */
package upload;

import android.net.Uri;

import model.ApiError;

import java.util.ArrayList;

public class BatchListener implements UploadListener {

        public final UploadFragment fragment;
        public final ArrayList<Uri> files;

        public BatchListener(UploadFragment fragment, ArrayList<Uri> files) {
            this.fragment = fragment;
            this.files = files;
        }

        @Override
        public void onAccountChanged(String accountId, String accountToken) {
            fragment.accountId = accountId;
            fragment.accountToken = accountToken;
            // The flag and both sets are cleared before addFiles, which builds each new request
            // from the accountId and accountToken just assigned.
            fragment.uploadStarted = false;
            fragment.completedItems.clear();
            fragment.pendingItems.clear();
            fragment.addFiles(files);
        }

        @Override
        public void onUploadError(int errorCode, ApiError error) {
            fragment.onUploadError(errorCode,error);

        }
    }
