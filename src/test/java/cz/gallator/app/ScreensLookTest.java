/*
 * Checks with Robolectric that controls are actually usable on screen, not just present in the
 * view tree. shows() scrolls a view into view and then requires it to be shown, to have height and
 * to be at least partly visible. The tests walk the intro through to the login form, the screens
 * reached from My files through the bottom bar, and the file chooser's action bar and buttons.
 */
package cz.gallator.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import androidx.fragment.app.Fragment;
import cz.gallator.app.login.LoginActivity;
import cz.gallator.app.v3.filechooser.FileChooserActivity;
import cz.gallator.app.v3.filechooser.FileChooserBase;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.store.gp.R;
import permissions.StoragePermission;
import testing.AppTest;
import upload.UploadFlowTest;

// each screen at the default phone size (320x470dp) shows the controls its job needs.
public class ScreensLookTest extends AppTest {
    /**
     * Asking for the view's own rectangle on screen makes enclosing scroll containers scroll to
     * it, so a control below the fold still counts; idle() lets that scroll take effect.
     * getGlobalVisibleRect returns false when no part of the view is visible.
     */
    static boolean shows(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        return v.isShown() && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect());
    }

    @Test // the intro's Continue shows and leads to the form, whose fields come before Log in
    public void introAndLoginForm() {
        LauncherActivity l = launch(LauncherActivity.class, null);
        await("intro", () -> shadowOf(l).peekNextStartedActivity() != null);
        LoginActivity a = launch(LoginActivity.class, shadowOf(l).getNextStartedActivity());
        // Clicks Continue until the form's name field exists, at most 5 times, so an intro of up
        // to 5 pages passes. Continue must be visible on every page.
        for (int i = 0; i < 5 && a.findViewById(R.id.login_name) == null; i++) {
            assertTrue(shows(a.findViewById(R.id.continue_btn)));
            a.findViewById(R.id.continue_btn).performClick();
            idle();
        }
        assertTrue(shows(a.findViewById(R.id.password)) && shows(a.findViewById(R.id.login)));
        // Comparing tops checks the layout order: the password field sits above the Log in button.
        assertTrue(a.findViewById(R.id.password).getTop() < a.findViewById(R.id.login).getTop());
    }

    @Test // screens added over My files are opaque and take their touches; the checked item stands out; Logout is reachable
    public void screensOverMyFiles() throws Exception {
        backend.addFile(user, "/", "a.txt", "document", new byte[3]);
        HomepageActivityV3 h = UploadFlowTest.home(this);
        await("rows", () -> texts(h).contains("a.txt"));
        View row = h.findViewById(R.id.name);
        while (!row.performClick()) row = (View) row.getParent();
        idle();
        // Opening the row shows the file detail, whose download button must be visible.
        assertTrue(shows(h.findViewById(R.id.free_download_button)));
        UploadFlowTest.nav(h, R.id.menu_upload);
        assertTrue(shows(h.findViewById(R.id.add_files)));
        UploadFlowTest.nav(h, R.id.menu_settings);
        assertTrue(shows(h.findViewById(R.id.logout)));
        // Every fragment still in the manager, including My files underneath the others, must be
        // clickable and opaque. Otherwise touches and drawing would pass through to the screen
        // below.
        for (Fragment f : h.getSupportFragmentManager().getFragments()) {
            assertTrue(f + " takes its touches", f.getView().isClickable());
            assertEquals(f + " is opaque", PixelFormat.OPAQUE, f.getView().getBackground().getOpacity());
        }
        BottomNavigationView nav = h.findViewById(R.id.bottom_bar);
        // The bar is drawn once into an offscreen bitmap of its own size before its item colours
        // are read.
        nav.draw(new Canvas(Bitmap.createBitmap(nav.getWidth(), nav.getHeight(), Bitmap.Config.ARGB_8888)));
        // Item views are found by tag, because the bar tags each one with its MenuItem. Settings
        // is the checked tab at this point, so its text colour must differ from the My files
        // item's.
        TextView settings = nav.findViewWithTag(nav.getMenu().findItem(R.id.menu_settings)), files = nav.findViewWithTag(nav.getMenu().findItem(R.id.menu_files));
        assertNotEquals(settings.getCurrentTextColor(), files.getCurrentTextColor());
    }

    @Test // the chooser has an action bar with a worded create-folder item, and its buttons show
    public void chooserActionBar() throws Exception {
        logIn();
        HomepageActivityV3 home = launch(HomepageActivityV3.class, null);
        // The storage permissions are granted before the chooser starts, so it begins with what it
        // asks for already granted.
        shadowOf(app).grantPermissions(StoragePermission.of(home).permissions);
        File dir = Files.createTempDirectory(app.getCacheDir().toPath(), "pick").toFile();
        // The chooser is started through its own start() helper. The intent this posts is taken
        // from the homepage's shadow and then launched.
        FileChooserActivity.start(home, Uri.fromFile(dir), FileChooserBase.MODE_FILE, false, true, false, 7);
        FileChooserActivity c = launch(FileChooserActivity.class, shadowOf(home).getNextStartedActivity());
        assertTrue(c.getActionBar().isShowing());
        MenuItem create = shadowOf(c).getOptionsMenu().findItem(R.id.action_createdir);
        assertTrue(create.isVisible() && "Create folder".contentEquals(create.getTitle()));
        assertTrue(shows(c.findViewById(R.id.button_ok)) && shows(c.findViewById(R.id.button_cancel)));
    }
}
