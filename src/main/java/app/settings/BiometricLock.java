/*
 * Gates the app behind a biometric prompt. get returns one shared instance, only on devices that
 * can do weak biometric authentication; authenticate shows the prompt when the preference is on,
 * and both the cancel button and an authentication error call finishAffinity, closing the activity
 * and those below it with the same affinity.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.CancellationSignal;

import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.store.gp.R;

/**
 * The app lock: when the user turned it on, a biometric prompt covers the app on return to the
 * front, and failing or cancelling it closes the app.
 */
public final class BiometricLock {
    // The preference BiometricToggleListener writes.
    public static final String PREF_LOCK = "Gallator_biometricLock";
    public static BiometricLock instance;

    // Null when the device cannot authenticate with a biometric.
    public static synchronized BiometricLock get(Context context) {
        // A null context or a missing service also yields null.
        BiometricManager manager = context == null ? null : context.getSystemService(BiometricManager.class);
        if (manager == null || manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_SUCCESS) {
            return null;
        }
        // The capability check runs on every call, so get can return null even after the instance
        // exists.
        if (instance == null) instance = new BiometricLock();
        return instance;
    }

    public boolean isEnabled(Context context) {
        return Prefs.getBoolean(context, PREF_LOCK, false);
    }

    public void authenticate(final Activity activity) {
        if (!isEnabled(activity)) return;
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getString(R.string.biometric_unlock_title))
                .setNegativeButton(activity.getString(android.R.string.cancel), activity.getMainExecutor(),
                        (dialog, which) -> activity.finishAffinity())
                .build();
        // Success is left to the default callback, which does nothing, so the prompt closes and
        // the activity stays.
        prompt.authenticate(new CancellationSignal(), activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                activity.finishAffinity();
            }
        });
    }
}
