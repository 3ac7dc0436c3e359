/*
 * The sheet's chosen option attaches an UploadDialogFragment, whose result launchers then open
 * either the camera proxy activity or the content picker. The URIs it returns come back through
 * onUrisPicked and go straight to fragment.addFilesAndStart. The picker's listener is this object,
 * so both directions go through the same fragment reference.
 */
package upload;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import cz.gallator.app.v3.upload.TakePhotoProxyActivity;
import cz.gallator.store.gp.R;
import logging.ErrorLogger;
import options.SheetOption;

/**
 * Kind 0: the Save callback of the pending container (ItemActionListener does the work through
 * fragment). Kind 1: the add-files sheet's choice, which opens the picker or the camera and adds
 * the returned files to the batch.
 */
public final class UploadFragmentCallback implements UploadContainerView.SaveCallback, AddFilesSheet.ItemCallback,
        UploadDialogFragment.UrisPickedListener {
    public final UploadFragment fragment;

    public UploadFragmentCallback(UploadFragment fragment, int kind) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(SheetOption option) {
        FragmentActivity activity = fragment.getActivity();
        // A detached fragment gives no activity, and the tap is then ignored.
        if (activity == null) {
            return;
        }
        // The picker fragment owns the result launchers, so it is attached first; its result
        // handler dismisses it.
        UploadDialogFragment picker = new UploadDialogFragment();
        picker.listener = this;
        picker.show(activity.getSupportFragmentManager(), "upload_picker");
        // A failed launch is only logged; the user sees no message.
        try {
            // The camera is chosen by comparing the option's title resource with take_photo; every
            // other option opens the content picker.
            if (option.titleRes == R.string.take_photo) {
                picker.takePhotoLauncher.launch(new Intent(activity, TakePhotoProxyActivity.class), null);
            } else {
                UploadDialogFragment.launchContentPicker(picker);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void onUrisPicked(ArrayList<Uri> uris) {
        // Files start uploading at once, into whatever folder the fragment holds at that moment.
        fragment.addFilesAndStart(uris);
    }
}
