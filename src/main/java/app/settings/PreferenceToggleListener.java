/*
 * Writes a checkbox's state to preferences under the KEYS entry chosen by the index given at
 * construction.
 */
package app.settings;

import android.content.Context;
import android.widget.CompoundButton;

import cz.gallator.app.utils.prefs.Prefs;

/**
 * Stores one settings checkbox under the key of its index.
 */
public final class PreferenceToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The order of this array matters because the constructor's index selects the key. For
     * example, index 4 stores under Gallator_askForPathWhenDownload, and an index outside 0 to 5
     * throws on the first change.
     */
    public static final String[] KEYS = {"Gallator_wifiOnly", "GallatorNotificationOnFreeDownloadsExceededKey",
            "GallatorNotificationOnConnectionLostKey", "GallatorNotificationSoundOnFileDownloaded",
            "Gallator_askForPathWhenDownload", "Gallator_restoreFailedDownloads"};

    public final Context context;
    public final int index;

    public PreferenceToggleListener(Context context, int index) {
        this.context = context;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        Prefs.putBoolean(context, KEYS[index], isChecked);
    }
}
