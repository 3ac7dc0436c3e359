/*
 * Counts taps through the fragment's counter field. Once a tap finds it past seven, the tap stores
 * the developer-mode preference, logs a settings_changed event with dev_settings=on, and starts
 * DevSettingsActivity.
 */
package fb;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;

import app.settings.SettingsFragment;

import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.v3.settings.dev.DevSettingsActivity;

import tracking.AnalyticsEvent;

/** Taps on the settings' about title; past seven of them the developer settings open. */
public final class AboutClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;
    public final FragmentActivity activity;

    public AboutClickListener(SettingsFragment fragment, FragmentActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Same rule as the login subtitle: the ninth tap is the first to open them.
        if (fragment.counter++ > 7 && activity != null) {
            // The old value is compared before it is increased: a counter of 8 passes, and it
            // becomes 9. Nothing resets it, so every later tap also writes, logs and opens the
            // settings again. A null activity keeps counting but does nothing else.
            Prefs.putBoolean(activity, "Gallator_devModeEnabledKey", true);
            AnalyticsEvent.Params params = new AnalyticsEvent.Params();
            params.put("dev_settings", "on");
            Analytics.getInstance().logEvent(activity, "settings_changed", params);
            activity.startActivity(new Intent(activity, DevSettingsActivity.class));
        }
    }
}
