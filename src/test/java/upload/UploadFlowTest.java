/*
 * Runs upload scenarios through the real screens against the test backend, then checks the batches
 * and files the backend holds. home logs in, lets LauncherActivity start its next screen and
 * launches the homepage from that intent. upload opens the upload tab, taps "Browse files" and
 * answers the file picker with files written to a temp folder, and pickFolder drives the folder
 * dialog. The tests cover a two-file upload into a folder, a full cloud where only the file that
 * fit is saved, and auto-upload fed by an in-test media provider.
 */
package upload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import backend.BackendServer;
import cz.gallator.app.LauncherActivity;
import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.upload.service.autoupload.AutoUploadService;
import cz.gallator.store.gp.R;
import n9.AppInfo;
import testing.AppTest;

public class UploadFlowTest extends AppTest {
    /**
     * The homepage under test; upload and the auto-upload test set it.
     */
    HomepageActivityV3 home;

    public static void nav(Activity home, int item) {
        BottomNavigationView nav = home.findViewById(R.id.bottom_bar);
        // The item's view is looked up with its MenuItem as the tag; idle then runs the tab switch
        // the click posted.
        nav.findViewWithTag(nav.getMenu().findItem(item)).performClick();
        idle();
    }

    public static HomepageActivityV3 home(AppTest t) throws Exception {
        // Logs in first, so the launcher starts with a session already stored.
        t.logIn();
        LauncherActivity l = t.launch(LauncherActivity.class, null);
        // peek leaves the started intent in place; the next line consumes it and launches the
        // homepage with it, extras included.
        await("homepage", () -> shadowOf(l).peekNextStartedActivity() != null);
        return t.launch(HomepageActivityV3.class, shadowOf(l).getNextStartedActivity());
    }

    void upload(String... names) throws Exception {
        home = home(this);
        nav(home, R.id.menu_upload);
        home.findViewById(R.id.add_files).performClick();
        tap(dlg(), "Browse files");
        // Each file holds its own name as bytes, so a.jpg and b.jpg are 5 bytes each, the same
        // number as the quota the full-cloud test sets.
        File dir = Files.createTempDirectory("up").toFile();
        ClipData clip = null;
        for (String n : names) {
            ClipData.Item item = new ClipData.Item(Uri.fromFile(Files.write(new File(dir, n).toPath(), n.getBytes()).toFile()));
            // ClipData takes its first item in the constructor and later ones through addItem;
            // with no names, clip stays null.
            if (clip == null) clip = new ClipData("", new String[0], item);
            else clip.addItem(item);
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Answers the picker request that the tap started, as the system would, with RESULT_OK and
        // the files as clip data.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    // Opens the folder in the latest select-folder dialog and confirms it.
    public static void pickFolder(String name) {
        // Taken once, so both taps stay on this dialog even if another dialog opens meanwhile.
        View pick = dlg();
        // The folder list arrives from the backend after the dialog opens.
        await("folders", () -> texts(pick).contains(name));
        tap(pick, name);
        // The ".." row shows once the dialog has entered the folder.
        await("in " + name, () -> texts(pick).contains(".."));
        tap(pick, "Confirm");
    }

    BackendServer.Batch confirmed() {
        // The first batch in "confirmed" state, or null while there is none; with several, the
        // map's order decides which.
        return backend.batches.values().stream().filter(b -> b.state.equals("confirmed")).findFirst().orElse(null);
    }

    // Job: two files picked on the upload screen go into the folder, the batch is confirmed and listed.
    @Test
    public void uploadsTwoFilesIntoFolder() throws Exception {
        String photos = backend.addFolder(user, "/", "Photos").id;
        // The preference gets the folder's path, not its id; the folderId checks below compare
        // against the id.
        Prefs.putString(app, "Gallator_autoUploadFolderId", "/Photos");
        upload("a.jpg", "b.txt");
        await("batch confirmed", () -> confirmed() != null);
        // The names and the "Uploaded" status must all be on the homepage at the same time.
        assertTrue(texts(home).containsAll(List.of("a.jpg", "Uploaded", "b.txt")));
        assertEquals(2, confirmed().fileIds.size());
        for (String id : confirmed().fileIds) assertEquals(photos, backend.files.get(id).folderId);
        nav(home, R.id.menu_upload);
        UploadFragment f = (UploadFragment) home.getCurrentFragment();
        await("batch listed", () -> texts(f.itemContainer).containsAll(List.of("a.jpg", "b.txt")));
        // collapsed before its list came, then expanded again: each file shows once
        UploadedFilesView v = (UploadedFilesView) f.itemContainer.getChildAt(f.itemContainer.getChildCount() - 1);
        // The clicks run with no idle between them, so the view toggles several times while list
        // answers are still pending; the count below checks that rows are not added twice.
        for (int i = 0; i < 3; i++) v.expandButton.performClick();
        // Real time for pending backend answers, which idle then delivers.
        Thread.sleep(1000);
        idle();
        v.expandButton.performClick();
        await("rows", () -> texts(v).contains("a.jpg"));
        Thread.sleep(300);
        idle();
        assertEquals(1, Collections.frequency(texts(v), "a.jpg"));
        // the list can't be had: its placeholder goes
        backend.stop();
        // Closing and reopening asks for the list again, now with the server stopped.
        v.expandButton.performClick();
        v.expandButton.performClick();
        await("placeholder gone", () -> v.getSkeletonTemplate().getVisibility() == View.GONE);
    }

    // 402: the cloud-full dialog; Save then confirms the batch with the file that fit.
    @Test
    public void fullCloudShowsDialogAndSaveKeepsTheRest() throws Exception {
        // Each uploaded file is 5 bytes, so this quota equals one file's size; below, one file
        // ends up confirmed.
        user.quota = 5;
        upload("a.jpg", "b.jpg");
        // Polls until an alert dialog exists and its title matches the cloud-full string.
        await("cloud-full dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && app.getString(R.string.cloud_disk_full_title)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        View box = home.findViewById(R.id.upload_item_container_view), save = box.findViewById(R.id.save);
        await("save button", save::isShown);
        // Nothing is confirmed until Save is pressed.
        assertNull(confirmed());
        // the folder picked on the label is where Save puts the file
        String photos = backend.addFolder(user, "/", "Photos").id;
        // Tapping the folder label opens the select-folder dialog that pickFolder works on.
        box.findViewById(R.id.folder).performClick();
        idle();
        pickFolder("Photos");
        assertTrue(texts(box).contains("Photos"));
        save.performClick();
        await("batch confirmed", () -> confirmed() != null);
        assertEquals(1, confirmed().fileIds.size());
        assertEquals(photos, backend.files.get(confirmed().fileIds.get(0)).folderId);
        // the app's answer too, so it doesn't land in the next test
        await("saved", () -> !save.isShown());
    }

    // Auto-upload: offered once on the homepage; enabling picks the folder and starts the service, which uploads a new photo there.
    @Test
    public void autoUploadOfferedOnceAndUploadsNewPhotos() throws Exception {
        String photos = backend.addFolder(user, "/", "Photos").id;
        home = home(this);
        // The first homepage launch shows the auto-upload offer, and its enable button is pressed
        // here.
        dlg().findViewById(R.id.enable_button).performClick();
        idle();
        pickFolder("Photos");
        assertTrue(AppInfo.isAutoUploadEnabled(app));
        // The service start the app requested; it is reused below so AutoUploadService is built
        // with its extras.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.setupContentProvider(Media.class, "media");
        // Content for the image with id 7, the one row Media returns: nine zero bytes.
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse("content://media/external/images/media/7"), new ByteArrayInputStream(new byte[9]));
        // Only create() runs; the await below waits until the upload reaches the backend.
        Robolectric.buildService(AutoUploadService.class, service).create();
        await("photo uploaded", () -> confirmed() != null);
        assertEquals(photos, backend.files.get(confirmed().fileIds.get(0)).folderId);
        // Clears the recorded dialogs so the check below sees only what the second launch shows.
        ShadowDialog.reset();
        launch(HomepageActivityV3.class, null);
        // The second launch shows no dialog, so the offer is not repeated.
        assertNull(ShadowDialog.getLatestDialog());
    }

    public static class Media extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "date_added"});
            // Only URIs with "images" in the path get a row; date_added is in seconds since the
            // epoch, here 9 seconds past now, so it is later than every earlier step of the test.
            if (u.getPath().contains("images")) c.addRow(new Object[]{7, System.currentTimeMillis() / 1000 + 9});
            return c;
        }
        public String getType(Uri u) { return null; }
        /**
         * Read-only: insert, delete and update change nothing.
         */
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }
}
