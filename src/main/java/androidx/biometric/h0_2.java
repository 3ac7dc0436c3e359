package androidx.biometric;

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
public final class h0_2 {
    // The preference BiometricToggleListener writes.
    public static final String PREF_LOCK = "Gallator_biometricLock";
    public static h0_2 instance;

    // Null when the device cannot authenticate with a biometric.
    public static synchronized h0_2 d(Context context) {
        BiometricManager manager = context == null ? null : context.getSystemService(BiometricManager.class);
        if (manager == null || manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_SUCCESS) {
            return null;
        }
        if (instance == null) instance = new h0_2();
        return instance;
    }

    public boolean e(Context context) {
        return Prefs.getBoolean(context, PREF_LOCK, false);
    }

    public void b(final Activity activity) {
        if (!e(activity)) return;
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(activity.getString(R.string.biometric_unlock_title))
                .setNegativeButton(activity.getString(android.R.string.cancel), activity.getMainExecutor(),
                        (dialog, which) -> activity.finishAffinity())
                .build();
        prompt.authenticate(new CancellationSignal(), activity.getMainExecutor(), new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                activity.finishAffinity();
            }
        });
    }
}
