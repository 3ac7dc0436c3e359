/*
 * Exercises the app's update paths in a simulated Android runtime: the restart prompt for an
 * in-app update that has already downloaded, the startup check against the backend's required
 * version, and the progress shown for a side-loaded download. start() runs the launcher and
 * returns the activity intent it starts next. The tests either inspect that intent or launch it
 * themselves. The store status is a static field on AppUpdateManager. Each test sets it before
 * launching and puts it back to 0 at the end, because every test shares it.
 */
package app.update;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.view.ViewGroup;

import com.google.android.material.snackbar.SnackbarContentLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cz.gallator.app.LauncherActivity;
import cz.gallator.app.updater.UpdateActivity;
import cz.gallator.app.updater.UpdateRequiredActivity;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import testing.AppTest;
import com.google.android.play.core.appupdate.AppUpdateManager;

public class AppUpdateCheckerTest extends AppTest {
    /**
     * Waits until the launcher has started some activity, then takes that intent off the shadow's
     * queue. Because it is removed, a second call in the same test sees only the next start.
     */
    private Intent start() {
        LauncherActivity l = launch(LauncherActivity.class, null);
        await("next screen", () -> shadowOf(l).peekNextStartedActivity() != null);
        return shadowOf(l).getNextStartedActivity();
    }

    // In-app update: a downloaded update (status 11) shows the restart snackbar on resume; its action completes it.
    @Test
    public void downloadedUpdateOffersRestart() throws Exception {
        logIn();
        AppUpdateManager.storeStatus = 11;
        HomepageActivityV3 home = launch(HomepageActivityV3.class, start());
        await("snackbar", () -> texts(home).contains("Update available"));
        ViewGroup content = home.findViewById(android.R.id.content);
        ((SnackbarContentLayout) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0)).getActionView().performClick();
        idle();
        // The action's effect shows only in the static status, which the test expects to read 4
        // afterwards. The snackbar text must also be gone.
        assertEquals(4, AppUpdateManager.storeStatus);
        assertFalse(texts(home).contains("Update available"));
        // Reset so that later tests start from status 0.
        AppUpdateManager.storeStatus = 0;
    }

    // Startup: a required version above the app's stops at the update-required screen; one below it, with a failed store check, lets startup go on.
    @Test
    public void startupChecks() {
        // The required version is compared with the app's own version. The test expects "9.9" to
        // block startup and "0.5" not to.
        backend.requiredVersion = "9.9";
        Intent next = start();
        assertEquals(UpdateRequiredActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(texts(launch(UpdateRequiredActivity.class, next)).contains("This version is no longer supported. Please update."));
        backend.requiredVersion = "0.5";
        AppUpdateManager.storeStatus = -6;
        // This only asserts that the update-required screen is not chosen. Which screen comes next
        // is left open.
        assertNotEquals(UpdateRequiredActivity.class.getName(), start().getComponent().getClassName());
        AppUpdateManager.storeStatus = 0;
    }

    // Side-loaded update: the download's progress is polled from the DownloadManager and shown in percent.
    @Test
    public void updateDownloadShowsPercent() {
        // The APK URL points at the test backend. Nothing is enqueued until the dialog's positive
        // button is pressed.
        UpdateActivity a = launch(UpdateActivity.class, new Intent(app, UpdateActivity.class).putExtra(UpdateActivity.EXTRA_URL, backend.url() + "/app.apk"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The enqueued request is found in the shadow DownloadManager by the activity's
        // downloadId.
        assertNotNull(shadowOf((DownloadManager) app.getSystemService(DownloadManager.class)).getRequest(a.downloadId));
        // The tracker's manager is replaced with one whose query always returns 250 of 1000 bytes.
        // The polled progress is then 250 * 100 / 1000 = 25, which the screen must show as "25 %".
        a.tracker.downloadManager = new DownloadManager(app) {
            @Override
            public Cursor query(Query q) {
                MatrixCursor c = new MatrixCursor(new String[]{"bytes_so_far", "total_size"});
                c.addRow(new Object[]{250, 1000});
                return c;
            }
        };
        await("25 %", () -> texts(a).contains("25 %"));
        // Stops the polling so that no tracker work runs past the end of the test.
        a.stopTracking();
    }
}
