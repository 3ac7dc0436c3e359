/*
 * Opens the folder picker from the tapped label and hands it a TaskDispatcher bound to the
 * activity and that label.
 */
package autoupload;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dispatch.TaskDispatcher;

import cz.gallator.app.v3.myfiles.MyFilesFragment;

/** The auto-upload container's folder label: picks a new auto-upload folder (TaskDispatcher kind 27). */
public final class AutoUploadClickListener implements View.OnClickListener {
    /**
     * Holds no state, so one shared instance serves every label.
     */
    public static final AutoUploadClickListener FOLDER_CLICK = new AutoUploadClickListener();

    @Override
    public void onClick(View v) {
        // The view must sit in a FragmentActivity and must be a TextView, or these casts throw.
        FragmentActivity activity = (FragmentActivity) v.getContext();
        MyFilesFragment.showSelectFolderDialog(activity, null, new TaskDispatcher(activity, (TextView) v), null);
    }
}
