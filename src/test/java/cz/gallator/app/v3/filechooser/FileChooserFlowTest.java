/*
 * Drives the file chooser on a screen 2000dp tall. start() logs in, launches a homepage, grants
 * the storage permissions and starts the chooser from it with the given directory, mode and
 * multiple flag, keeping the chooser in c. twoFiles() makes a fresh folder to pick from. The tests
 * cover multiple and single selection, directory mode, and the settings falling back to this
 * chooser when no system folder picker exists.
 */
package cz.gallator.app.v3.filechooser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.*;
import android.widget.*;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.storage.v2.SelectStorageView;
import upload.UploadFlowTest;
import cz.gallator.store.gp.R;
import permissions.StoragePermission;
import testing.AppTest;

@Config(qualifiers = "h2000dp")
public class FileChooserFlowTest extends AppTest {
    FileChooserActivity c;

    void start(Uri dir, int mode, boolean multiple) throws Exception {
        logIn();
        HomepageActivityV3 home = launch(HomepageActivityV3.class, null);
        shadowOf(app).grantPermissions(StoragePermission.of(home).permissions);
        // The last four arguments are the same in every call here. The chooser intent that the
        // homepage starts is then launched directly.
        FileChooserActivity.start(home, dir, mode, multiple, true, false, 7);
        c = launch(FileChooserActivity.class, shadowOf(home).getNextStartedActivity());
    }

    // A new folder holding one.txt and two.jpg.
    File twoFiles() throws Exception {
        // Created under the app's cache directory, so each call gets a new folder holding only
        // these two files.
        File dir = Files.createTempDirectory(app.getCacheDir().toPath(), "pick").toFile();
        // one.txt holds 3 bytes and two.jpg holds 5.
        Files.write(new File(dir, "one.txt").toPath(), new byte[3]);
        Files.write(new File(dir, "two.jpg").toPath(), new byte[5]);
        return dir;
    }

    @Test // create a folder, go back up, choose two files and get their URIs
    public void chooseTwoFilesAndCreateFolder() throws Exception {
        File dir = twoFiles();
        start(Uri.fromFile(dir), FileChooserBase.MODE_FILE, true);
        await("listing", () -> texts(c).contains("one.txt"));
        shadowOf(c).clickMenuItem(R.id.action_createdir);
        idle();
        ((EditText) ShadowAlertDialog.getLatestDialog().findViewById(R.id.folder_name)).setText("New");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After New is created the chooser moves into it. The label shows the selected-folder
        // string followed by the full path.
        await("in New", () -> texts(c).contains(c.getString(R.string.selected_folder) + " " + dir + "/New"));
        assertTrue(new File(dir, "New").isDirectory());
        // ".." leads back to the parent, which must now list New alongside the files.
        click(c.getWindow().getDecorView(), "..");
        await("back", () -> texts(c).contains("one.txt") && texts(c).contains("New"));
        click(c.getWindow().getDecorView(), "one.txt");
        click(c.getWindow().getDecorView(), "two.jpg");
        c.findViewById(R.id.button_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        // In multiple mode the picks come back as a list of file URIs under the
        // "nononsense.intent.PATHS" extra. In single mode the pick is the result intent's data.
        List<Uri> uris = shadowOf(c).getResultIntent().getParcelableArrayListExtra("nononsense.intent.PATHS");
        assertEquals(2, uris.size());
        assertTrue(uris.containsAll(List.of(Uri.fromFile(new File(dir, "one.txt")), Uri.fromFile(new File(dir, "two.jpg")))));
    }

    @Test // single select: a click picks a file, the next click another in its place, and OK returns it
    public void chooseOneFile() throws Exception {
        File dir = twoFiles();
        start(Uri.fromFile(dir), FileChooserBase.MODE_FILE, false);
        await("listing", () -> texts(c).contains("one.txt"));
        click(c.getWindow().getDecorView(), "one.txt");
        // With multiple off, the second click replaces one.txt, so only two.jpg is returned.
        click(c.getWindow().getDecorView(), "two.jpg");
        c.findViewById(R.id.button_ok).performClick();
        assertEquals(Uri.fromFile(new File(dir, "two.jpg")), shadowOf(c).getResultIntent().getData());
    }

    @Test // no start path opens the default directory; directory mode returns it
    public void directoryModeReturnsDefaultDirectory() throws Exception {
        // A null start URI opens the default directory, which the assertion below expects to be
        // the public Downloads directory.
        start(null, FileChooserBase.MODE_DIR, false);
        await("listing", () -> c.adapter != null && c.adapter.getItemCount() > 0);
        c.findViewById(R.id.button_ok).performClick();
        assertEquals(Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)), shadowOf(c).getResultIntent().getData());
    }

    @Test // without the system's folder picker, the settings' "choose folder" opens the chooser in directory mode; its pick becomes the download folder
    public void settingsChooseFolderFallsBackToChooser() throws Exception {
        HomepageActivityV3 home = UploadFlowTest.home(this);
        UploadFlowTest.nav(home, R.id.menu_settings);
        // The storage permissions must be among those the app's manifest requests.
        List<String> declared = List.of(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        assertTrue(declared.containsAll(List.of(StoragePermission.of(home).permissions)));
        shadowOf(app).grantPermissions(StoragePermission.of(home).permissions);
        // With activity checking on, starting an intent that no activity resolves fails. The
        // settings screen therefore finds no system folder picker and starts the chooser instead.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.choose_folder).performClick();
        // The chooser is started for a result, so its result is later fed back to the homepage
        // through receiveResult.
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        c = launch(FileChooserActivity.class, pick);
        await("listing", () -> c.adapter != null && c.findViewById(R.id.item_home) != null);
        // The home entry selects the app's external Downloads files directory, which must end up
        // stored as the download folder.
        c.findViewById(R.id.item_home).performClick();
        c.findViewById(R.id.button_ok).performClick();
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        // The pick is stored in Prefs as a file URI string under SelectStorageView.KEY.
        assertEquals(Uri.fromFile(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)).toString(), Prefs.getString(app, SelectStorageView.KEY, null));
    }
}
