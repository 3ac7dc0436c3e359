/*
 * Keeps the stored app-lock flag in step with a checkbox. Turning it off writes false at once.
 * Turning it on first shows a system BiometricPrompt, and true is written only from the prompt's
 * success callback. The cancel button and any authentication error set the box back to unchecked,
 * which calls onCheckedChanged again with false.
 */
package app.settings;

import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.store.gp.R;

/**
 * Turns the biometric app lock on (once a biometric prompt succeeds) or off; a refused prompt
 * unchecks the box again.
 */
public final class BiometricToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final FragmentActivity activity;
    public final BiometricLock lock;

    public BiometricToggleListener(SettingsFragment fragment, FragmentActivity activity, BiometricLock lock) {
        this.activity = activity;
        this.lock = lock;
    }

    @Override
    public void onCheckedChanged(final CompoundButton box, boolean checked) {
        // Returns when the box already matches the stored state. Because of this, the
        // setChecked(false) from a refused prompt, which comes back through here, can only return
        // or store false.
        if (checked == lock.isEnabled(activity)) {
            return;
        }
        if (!checked) {
            Prefs.putBoolean(activity, BiometricLock.PREF_LOCK, false);
            return;
        }
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getString(R.string.biometric_unlock_title))
                .setNegativeButton(activity.getString(android.R.string.cancel), activity.getMainExecutor(), (d, w) -> box.setChecked(false))
                .build();
        prompt.authenticate(new CancellationSignal(), activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                Prefs.putBoolean(activity, BiometricLock.PREF_LOCK, true);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                box.setChecked(false);
            }
        });
    }
}
