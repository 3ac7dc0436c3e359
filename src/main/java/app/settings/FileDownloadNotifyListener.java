/*
 * Writes the download-notification checkbox to preferences and enables or disables the fragment's
 * notification-sound box to match, so the sound option can be changed only while notifications are
 * on.
 */
package app.settings;

import android.content.Context;
import android.widget.CompoundButton;

import cz.gallator.app.utils.prefs.Prefs;

/** Stores the "notify when a file is downloaded" setting; the sound option follows it. */
public class FileDownloadNotifyListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;
    public final Context context;

    public FileDownloadNotifyListener(SettingsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Prefs.putBoolean(context, "GallatorNotificationOnFileDownloaded", checked);
        // The sound box may not exist yet, so it is checked for null first.
        if (fragment.notificationSoundBox != null) {
            fragment.notificationSoundBox.setEnabled(checked);
        }
    }
}
