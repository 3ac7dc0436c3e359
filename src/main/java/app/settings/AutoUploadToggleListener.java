/*
 * Reacts to the auto-upload checkbox: the new value is saved first, then the auto-upload service
 * is started or stopped to match. Turning it on with no folder chosen opens the folder picker.
 */
package app.settings;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dispatch.TaskDispatcher;

import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.app.v3.upload.service.autoupload.AutoUploadService;

import n9.AppInfo;

/** The settings' auto-upload switch: stores it and starts or stops the auto-upload service. */
public final class AutoUploadToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final FragmentActivity activity;
    public final TextView folderLabel;

    public AutoUploadToggleListener(SettingsFragment fragment, FragmentActivity activity, TextView folderLabel, CheckBox box) {
        this.activity = activity;
        this.folderLabel = folderLabel;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Prefs.putBoolean(activity, "Gallator_autoUpload", checked);
        AutoUploadService.Starter starter = AutoUploadService.Starter.from(activity);
        // Turning off only stops the service; no folder is asked for.
        if (!checked) {
            starter.stop(activity);
            return;
        }
        // Started before the folder check, so the service runs even while the picker is open.
        starter.start(activity);
        // Without a saved folder the user picks one; kind 27 saves it and shows it on the label.
        if (AppInfo.getAutoUploadFolder(activity) == null) {
            MyFilesFragment.showSelectFolderDialog(activity, null, new TaskDispatcher(activity, folderLabel), null);
        }
    }
}
