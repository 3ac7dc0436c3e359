/*
 * On each change of the check it stores the choice under Gallator_darkModeForced, writes the night
 * mode straight into AppCompatDelegate's static default, and recreates the fragment's activity
 * unless it is detached or finishing.
 */
package tb;

import android.app.Activity;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

import app.settings.SettingsFragment;

import cz.gallator.app.utils.prefs.Prefs;

/**
 * Dark-mode checkbox of the settings: stores the choice, sets the night mode and recreates the host
 * so the theme applies.
 */
public final class DarkModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final SettingsFragment fragment;

    public DarkModeToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        Prefs.putBoolean(button.getContext(), "Gallator_darkModeForced", checked);
        // Unchecked forces day mode with MODE_NIGHT_NO rather than following the system.
        AppCompatDelegate.sDefaultNightMode = checked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO;
        Activity activity = fragment.getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.recreate();
        }
    }
}
