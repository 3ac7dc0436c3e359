/*
 * Robolectric flow tests of the settings screen, opened through UploadFlowTest's homepage and
 * navigation helpers. Each test clicks settings rows and then checks Prefs and AppInfo values,
 * dialogs, the current fragment and the activities or services started. next() consumes one
 * started activity per call, so the order of checks must match what the clicks started.
 */
package app.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.hardware.biometrics.BiometricManager;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;

import cz.gallator.app.login.LoginManager;
import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.store.gp.R;
import n9.AppInfo;
import testing.AppTest;
import upload.UploadFlowTest;

public class SettingsFlowTest extends AppTest {
    HomepageActivityV3 home;

    void open() throws Exception {
        // Builds the homepage, keeps it in home, and moves to the settings tab.
        UploadFlowTest.nav(home = UploadFlowTest.home(this), R.id.menu_settings);
    }

    String next() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    // Job: Wi-Fi only is stored and the upload screen (no Wi-Fi) says so and closes; logout clears the login.
    @Test
    public void wifiOnlyIsHonouredAndLogoutReturnsToLogin() throws Exception {
        open();
        // The click toggles Wi-Fi-only from its default off to on.
        home.findViewById(R.id.dowload_and_upload_only_wifi).performClick();
        assertTrue(AppInfo.isWifiOnly(app));
        UploadFlowTest.nav(home, R.id.menu_upload);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(app.getString(R.string.downloads_uploads_enabled_only_via_wifi)));
        // The settings fragment is still current, so the upload screen did not stay open.
        assertTrue(home.getCurrentFragment() instanceof SettingsFragment);
        home.findViewById(R.id.logout).performClick();
        // Logout asks for confirmation first; only the positive button clears the session.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(LoginManager.getSession(app));
        assertTrue(next().endsWith(".LoginActivity"));
    }

    // Rules: stored values shown and changes stored, sound follows its notification, no biometrics hides its row, rows open their pages, dark mode sets the night mode.
    @Test
    public void boxesShowAndStoreValues() throws Exception {
        // Stored before the screen opens, so the box must show the stored false rather than a
        // default.
        Prefs.putBoolean(app, "Gallator_restoreFailedDownloads", false);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        open();
        CheckBox restore = home.findViewById(R.id.restore_failed_downloads), sound = home.findViewById(R.id.notification_sound_on_file_downloaded);
        assertFalse(restore.isChecked() || home.findViewById(R.id.biometric_authentication).isShown());
        assertTrue(texts(home).contains("ann") && texts(home).contains("Version 1.0 (1) [custom " + backend.url() + "]"));
        restore.performClick();
        // Turning off the file-downloaded notification also disables its sound box.
        home.findViewById(R.id.notification_on_file_downloaded).performClick();
        assertTrue(Prefs.getBoolean(app, "Gallator_restoreFailedDownloads", false));
        assertFalse(sound.isEnabled() || AppInfo.isFileDownloadedNotificationEnabled(app));
        home.findViewById(R.id.auto_upload_enabled).performClick();
        assertTrue(AppInfo.isAutoUploadEnabled(app));
        // Enabling auto upload starts its service right away.
        assertTrue(shadowOf(app).getNextStartedService().getComponent().getClassName().endsWith(".AutoUploadService"));
        for (int id : new int[]{R.id.credit_stats, R.id.delete_account, R.id.tos}) home.findViewById(id).performClick();
        // Each next() consumes one of the three activities the clicks started, so all three must
        // have started.
        assertTrue(next().endsWith("WebViewActivity") && next().endsWith("DeleteAccountActivity") && next().endsWith("CreditListActivity"));
        home.findViewById(R.id.darkmode).performClick();
        // 2 is AppCompatDelegate.MODE_NIGHT_YES.
        assertEquals(2, AppCompatDelegate.sDefaultNightMode);
    }
}
