package app.settings;

import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;
import android.widget.CompoundButton;

import androidx.biometric.h0_2;
import androidx.fragment.app.FragmentActivity;

import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.store.gp.R;

/**
 * Turns the biometric app lock on (once a biometric prompt succeeds) or off; a refused prompt
 * unchecks the box again.
 */
public final class BiometricToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final FragmentActivity activity;
    public final h0_2 lock;

    public BiometricToggleListener(SettingsFragment fragment, FragmentActivity activity, h0_2 lock) {
        this.activity = activity;
        this.lock = lock;
    }

    @Override
    public void onCheckedChanged(final CompoundButton box, boolean checked) {
        if (checked == lock.e(activity)) {
            return;
        }
        if (!checked) {
            Prefs.putBoolean(activity, h0_2.PREF_LOCK, false);
            return;
        }
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getString(R.string.biometric_unlock_title))
                .setNegativeButton(activity.getString(android.R.string.cancel), activity.getMainExecutor(), (d, w) -> box.setChecked(false))
                .build();
        prompt.authenticate(new CancellationSignal(), activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                Prefs.putBoolean(activity, h0_2.PREF_LOCK, true);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                box.setChecked(false);
            }
        });
    }
}
