/*
 * One listener class for several upload dialogs, told apart by kind; all kinds but 1 end by
 * cancelling the upload.
 */
package upload;

import android.content.DialogInterface;

import cz.gallator.app.credits.CreditListActivity;
import cz.gallator.app.web.WebViewActivity;

/**
 * 0: quit confirmed, 2: "dump" on cloud full - both discard the upload; 1: the init error closes
 * the screen; 3: "increase" opens the credit page, then discards the upload.
 */
public final class UploadDialogClickListener implements DialogInterface.OnClickListener {
    public final UploadFragment fragment;
    public final int kind;

    public UploadDialogClickListener(UploadFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // default covers kinds 0 and 2 and any unknown kind.
        switch (kind) {
            case 1:
                fragment.close();
                break;
            case 3:
                // A detached fragment skips the credit page, but the upload is still cancelled.
                if (fragment.getActivity() != null) {
                    WebViewActivity.start(fragment.getActivity(), CreditListActivity.CREDIT_URL);
                }
                fragment.cancelUpload();
                break;
            default:
                fragment.cancelUpload();
                break;
        }
    }
}
