/*
 * Tests the homepage's screen routing and state: intent actions mapped to fragments, the bottom
 * bar, filters carried between tabs, a clock-skew warning, recreation and the back key. start()
 * launches the launcher, then the homepage it chose, and stores that homepage in a. open() sends
 * an action through HomepageActivityV3.launch, feeds the started intent to onNewIntent of the same
 * activity as a single-top start would, and returns the fragment class shown. tab() clicks a
 * bottom-bar item and returns the fragment class after it.
 */
package cz.gallator.app.v3.homepage;

import static cz.gallator.app.v3.intents.IntentAction.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.filedetail.FileDetailFragment;
import app.settings.SettingsFragment;
import app.trash.TrashFragment;
import base.LocalFilesFragment;
import consumers.IntentConsumer;
import cz.gallator.app.LauncherActivity;
import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.v3.intents.IntentAction;
import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.store.gp.R;
import model.FileItem;
import network.ConnectivityRequest;
import testing.AppTest;
import ui.Navigator;
import upload.UploadFragment;

public class HomepageActivityV3Test extends AppTest {
    /**
     * The homepage under test. It is set by start(), and by tests that launch or recreate their
     * own.
     */
    HomepageActivityV3 a;

    HomepageActivityV3 start() {
        LauncherActivity l = launch(LauncherActivity.class, null);
        await("homepage", () -> shadowOf(l).peekNextStartedActivity() != null);
        return a = launch(HomepageActivityV3.class, shadowOf(l).getNextStartedActivity());
    }

    /**
     * HomepageActivityV3.launch only starts an intent from a. Handing that intent to onNewIntent
     * makes the running instance handle it, so the result reflects routing on an existing
     * homepage. extras may be null.
     */
    Class<?> open(IntentAction act, IntentConsumer<Intent> extras) {
        HomepageActivityV3.launch(a, act, extras);
        a.onNewIntent(shadowOf(a).getNextStartedActivity());
        idle();
        return a.getCurrentFragment().getClass();
    }

    @Test // each intent action opens its screen, at create and on the running homepage
    public void intentsOpenTheirScreens() throws Exception {
        // Docs sits inside Box, which sits in the root, and n.txt is inside Docs.
        var docs = backend.addFolder(user, backend.addFolder(user, "/", "Box").id, "Docs");
        var n = backend.addFile(user, docs.id, "n.txt", "document", "hi".getBytes());
        logIn();
        // This first action is sent before the tested homepage exists. Its started intent is
        // launched as a new activity, which covers routing at create.
        HomepageActivityV3.launch(start(), Settings, null);
        a = launch(HomepageActivityV3.class, shadowOf(a).getNextStartedActivity());
        assertTrue(a.getCurrentFragment() instanceof SettingsFragment);
        assertEquals(TrashFragment.class, open(Trash, null));
        assertEquals(LocalFilesFragment.class, open(LocalFiles, null));
        // MyFiles with a folder slug opens that folder, which shows as its file plus the
        // breadcrumb " › Docs".
        assertEquals(MyFilesFragment.class, open(MyFiles, i -> i.putExtra("slug", docs.id)));
        await("Docs", () -> texts(a).containsAll(List.of("n.txt", " › Docs")));
        var uris = new ArrayList<>(List.of(Uri.parse("content://x/y.txt")));
        assertEquals(UploadFragment.class, open(UploadFiles, i -> i.putParcelableArrayListExtra("upload_file_urls", uris)));
        // URIs passed under upload_file_urls must reach the fragment's arguments under file_paths.
        assertEquals(uris, a.getCurrentFragment().getArguments().getParcelableArrayList("file_paths"));
        assertEquals(UploadFragment.class, open(UploadView, null));
        FileItem fli = new FileItem();
        fli.id = n.id;
        fli.name = "given.txt";
        // The detail shows the name carried by the passed FileItem, given.txt. With FileDetailUrl
        // only a slug is passed, and the name n.txt comes from the backend.
        assertEquals(FileDetailFragment.class, open(FileDetail, i -> i.putExtra("fli", fli)));
        assertTrue(texts(a).contains("given.txt"));
        open(FileDetailUrl, i -> i.putExtra("slug", n.slug));
        await("detail", () -> texts(a.getCurrentFragment().getView()).contains("n.txt"));
    }

    Class<?> tab(int id) {
        // The bar's item view is found by its tag, the MenuItem itself. After the click, that item
        // must be checked.
        MenuItem item = a.bottomNavigation.getMenu().findItem(id);
        a.bottomNavigation.findViewWithTag(item).performClick();
        idle();
        assertTrue(item.isChecked());
        return a.getCurrentFragment().getClass();
    }

    @Test // bottom navigation switches screens, checks its item and carries the filters over
    public void bottomNavigationCarriesFilters() throws Exception {
        backend.addFile(user, "/", "a.jpg", "image", new byte[9]);
        backend.addFile(user, "/", "b.txt", "document", new byte[9]);
        logIn();
        ((MyFilesFragment) start().getCurrentFragment()).filterToolbar.getSortSpinnerView().select("-size");
        a.findViewById(R.id.search_open).performClick();
        a.findViewById(R.id.content_type_filter).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(UploadFragment.class, tab(R.id.menu_upload));
        assertEquals(SettingsFragment.class, tab(R.id.menu_settings));
        // Only one tab is checked at a time.
        assertFalse(a.bottomNavigation.getMenu().findItem(R.id.menu_upload).isChecked());
        assertEquals(MyFilesFragment.class, tab(R.id.menu_files));
        MyFilesFragment f = (MyFilesFragment) a.getCurrentFragment();
        // Back on My files, the filter still hides b.txt and the sort label matches the size
        // ordering chosen earlier.
        await("images", () -> texts(f.getView()).contains("a.jpg"));
        assertFalse(texts(f.getView()).contains("b.txt"));
        assertTrue(texts(f.getView()).contains(a.getString(R.string.order_big_size)));
    }

    @Test // a 30-minute clock skew warns once, not on the next create, again a day later
    public void clockWarningOncePerDay() throws Exception {
        // 30 minutes of skew is 30 * 60000 = 1800000 ms, which the app must measure as an offset
        // of about 1800.
        backend.clockSkewMillis = 30 * 60000;
        logIn();
        start();
        launch(HomepageActivityV3.class, null);
        // Moving the stored check time 90000 ms back is what lets the third create warn again, so
        // two of the three creates show the warning.
        Prefs.putLong(app, "lastDeviceTimeCheckTimestamp", Navigator.now() - 90000);
        launch(HomepageActivityV3.class, null);
        // The offset must be 1800 within 1.
        assertEquals(1800, ConnectivityRequest.timeOffset, 1);
        // The expected warning is built by formatting the measured offset the same way the app
        // does.
        String warning = a.getString(R.string.bad_time_in_device_slow_downloads_might_not_work, Navigator.formatTime((int) ConnectivityRequest.timeOffset));
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> texts(d.getWindow().getDecorView()).contains(warning)).count());
        // timeOffset is static, so it is reset for later tests.
        ConnectivityRequest.timeOffset = 0;
    }

    @Test
    @Config(qualifiers = "h2000dp") // a carried-over search and filter offer "Clear all filters"; closing the search lists all again
    public void carriedSearchAndFilterClear() throws Exception {
        backend.addFile(user, "/", "a.jpg", "image", new byte[9]);
        backend.addFile(user, "/", "b.txt", "document", new byte[9]);
        logIn();
        start();
        TextView search = a.findViewById(R.id.search_text);
        search.setText("b");
        // An Enter key event on the field submits the search for "b".
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        a.findViewById(R.id.content_type_filter).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        tab(R.id.menu_settings);
        tab(R.id.menu_files);
        MyFilesFragment f = (MyFilesFragment) a.getCurrentFragment();
        await("clear offered", () -> texts(f.getView()).contains(a.getString(R.string.clear_all_filters)));
        // The empty view's button clears the filter. The search for "b" still applies, so only
        // b.txt comes back.
        f.emptyView.view.button.performClick();
        await("b.txt", () -> texts(f.recyclerView).contains("b.txt"));
        assertFalse(texts(f.recyclerView).contains("a.jpg"));
        f.getView().findViewById(R.id.search_open).performClick();
        // Closing the search drops the "b" query, so both files are listed again.
        f.getView().findViewById(R.id.search_close).performClick();
        await("all", () -> texts(f.recyclerView).containsAll(List.of("a.jpg", "b.txt")));
    }

    @Test // re-created (the device turned), the homepage keeps its screen and does not open its launch screen again
    public void recreatedKeepsScreen() throws Exception {
        logIn();
        // The homepage opens on Settings from the extra, and the trash entry there replaces it.
        var c = Robolectric.buildActivity(HomepageActivityV3.class, new Intent(app, HomepageActivityV3.class).putExtra("target_open_action", Settings)).setup();
        idle();
        c.get().findViewById(R.id.trash).performClick();
        idle();
        // Recreating must restore Trash instead of running the Settings launch action again.
        a = c.recreate().get();
        idle();
        assertTrue(a.getCurrentFragment() instanceof TrashFragment);
    }

    @Test // one back key runs the screen's back handler once: the upload screen asks once, then closes
    public void backAsksOnce() throws Exception {
        logIn();
        start();
        tab(R.id.menu_upload);
        ((UploadFragment) a.getCurrentFragment()).hasUnsavedChanges = true; // files picked, not sent yet
        // A single back press must raise the confirm dialog exactly once.
        a.onBackPressed();
        String ask = a.getString(R.string.upload_are_you_sure_quit_upload);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> texts(d.getWindow().getDecorView()).contains(ask)).count());
        // Confirming closes the upload screen and returns to My files.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.getCurrentFragment() instanceof MyFilesFragment);
        // the closed upload screen let go of the upload service
        assertTrue(shadowOf(app).getBoundServiceConnections().stream().noneMatch(c -> c.getClass().getEnclosingClass() == upload.UploadServiceHelper.class));
    }
}
