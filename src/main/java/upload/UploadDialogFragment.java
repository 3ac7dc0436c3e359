/*
 * Action list dialog for choosing an upload source. It starts either a content-picking or a
 * photo-capture proxy activity and hands the URIs they return to UrisPickedListener. Both
 * launchers are registered when the fragment is constructed, and each is tied to an
 * ActivityResultHandler that dismisses the dialog and calls the listener. showUploadSelector wraps
 * the caller's click callback so that source choices are handled here and other actions pass
 * through.
 */
package upload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import androidx.activity.result.contract.ActivityResultContracts;
import cz.gallator.app.v3.upload.TakePhotoProxyActivity;
import cz.gallator.app.v3.upload.UploadGetContentProxyActivity;
import cz.gallator.store.gp.R;
import dialogs.ActionItem;
import dialogs.ActionListAdapter;
import dialogs.ActionListDialogFragment;
import logging.ErrorLogger;
import n9.AppInfo;
import ui.DialogUtils;
import ui.Navigator;

import java.util.ArrayList;
import java.util.List;

public class UploadDialogFragment extends ActionListDialogFragment {

    public final ActivityResultLauncher<Intent> getContentLauncher;
    public final ActivityResultLauncher<Intent> takePhotoLauncher;
    /**
     * Receives non-empty URI lists from ActivityResultHandler. While this is null, results are
     * dropped after the dialog is dismissed.
     */
    public UrisPickedListener listener;

    /**
     * Registration happens in the constructor because AndroidX requires result launchers to be
     * registered before the fragment is created. The second argument of each handler selects its
     * parsing mode.
     */
    public UploadDialogFragment() {
        getContentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 0));
        takePhotoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultHandler(this, 1));
    }

    public void showUploadSelector(FragmentActivity context, List<ActionItem> actions, ActionListAdapter.Callback callback) {
        int title = R.string.upload_files;
        ActionListAdapter.Callback cb = new ActionListAdapter.Callback() {
            @Override
            public void onItemClick(ActionListAdapter adapter, int position, ActionItem action, View view) {
                Object tag = action.tag;
                Context context = UploadDialogFragment.this.getContext();
                // With the wifi-only setting on and no wifi connection, a message is shown and the
                // click still falls through to the caller's callback. Otherwise the three source
                // tags start an activity and return without reaching the callback, and any other
                // tag reaches it.
                if (!AppInfo.isWifiOnly(context) || Navigator.isWifiConnected(context)) {
                    if (tag.equals(R.string.browse_files) || tag.equals(R.string.upload_photos_and_videos)) {
                        UploadDialogFragment.launchContentPicker(UploadDialogFragment.this);
                        return;
                    } else if (tag.equals(R.string.take_photo)) {
                        UploadDialogFragment fragment = UploadDialogFragment.this;
                        try {
                            fragment.takePhotoLauncher.launch(new Intent(fragment.getContext(), TakePhotoProxyActivity.class), null);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                        return;
                    }
                } else {
                    DialogUtils.showMessage(context, R.string.downloads_uploads_enabled_only_via_wifi, null);
                }
                if (callback != null) {
                    callback.onItemClick(adapter, position, action, view);
                }
            }

            @Override
            public boolean onItemLongClick(int position, ActionItem action, View view) {
                if (callback != null) {
                    return callback.onItemLongClick(position, action, view);
                }
                return false;
            }
        };
        adapter = adapterFactory.create(context, actions, title, null, cb);
        show(context.getSupportFragmentManager(), "upload_selector");
    }

    /**
     * Any exception from launch is logged and swallowed, so the dialog stays open with nothing
     * started.
     */
    public static void launchContentPicker(UploadDialogFragment fragment) {
        try {
            fragment.getContentLauncher.launch(new Intent(fragment.getContext(), UploadGetContentProxyActivity.class), null);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    public interface UrisPickedListener {
        void onUrisPicked(ArrayList<Uri> uris);
    }
}
