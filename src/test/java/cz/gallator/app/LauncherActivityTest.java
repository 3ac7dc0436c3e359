/*
 * Follows the launcher's routing. next() launches it with an optional intent and returns the
 * activity intent it starts, which the test then launches itself. One test checks where the
 * launcher goes when logged out and when logged in. The other checks that a two-file share and a
 * file link both resolve to the launcher and end on the homepage: the share as an upload, and the
 * link as a detail opened on the same running instance.
 */
package cz.gallator.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cz.gallator.app.login.LoginActivity;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.store.gp.R;
import testing.AppTest;
import upload.UploadFragment;

public class LauncherActivityTest extends AppTest {
    /**
     * A null intent is a plain start. The returned intent is removed from the shadow's queue, so
     * successive calls in one test do not see each other's starts.
     */
    Intent next(Intent in) {
        LauncherActivity launcher = launch(LauncherActivity.class, in);
        await("startup", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test // logged out the launcher opens the intro; with a stored login, the homepage with My files
    public void opensIntroOrMyFiles() throws Exception {
        // Before logIn() there is no stored login, so the launcher targets the login screen with
        // its intro pager.
        Activity login = launch(LoginActivity.class, next(null));
        assertTrue(login.findViewById(R.id.pager).isShown());
        // The folder is added before logging in so that the first root listing already holds it.
        backend.addFolder(user, "/", "Photos");
        logIn();
        Intent home = next(null);
        assertEquals(HomepageActivityV3.class.getName(), home.getComponent().getClassName());
        HomepageActivityV3 a = launch(HomepageActivityV3.class, home);
        await("root folder", () -> texts(a).contains("Photos"));
        assertTrue(a.getCurrentFragment() instanceof MyFilesFragment);
    }

    @Test // a share of two files opens the upload screen, which uploads them into the folder picked; a file link then opens its detail on the running homepage
    public void sharesAndFileLinksReachTheHomepage() throws Exception {
        String slug = backend.addFile(user, "/", "n.txt", "document", "hi".getBytes()).slug;
        logIn();
        File dir = Files.createTempDirectory("share").toFile();
        ArrayList<Uri> two = new ArrayList<>();
        for (String name : List.of("a.jpg", "b.txt")) {
            // Each file is written to a fresh temporary directory with its own name as content,
            // and is passed as a file URI.
            two.add(Uri.fromFile(Files.write(new File(dir, name).toPath(), name.getBytes()).toFile()));
        }
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, two);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fileshare.example/file/" + slug + "/n-txt")).addCategory(Intent.CATEGORY_BROWSABLE);
        PackageManager pm = app.getPackageManager();
        // Both intents must resolve to the launcher through the manifest, so routing is tested
        // from the real entry point.
        for (Intent i : List.of(share, link)) {
            assertEquals(LauncherActivity.class.getName(), pm.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        }
        // Single-top launch mode is what lets the later link reach the running homepage through
        // newIntent instead of a new instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, pm.getActivityInfo(new ComponentName(app, HomepageActivityV3.class), 0).launchMode);
        ActivityController<HomepageActivityV3> c = Robolectric.buildActivity(HomepageActivityV3.class, next(share)).setup();
        idle();
        HomepageActivityV3 a = c.get();
        assertTrue(a.getCurrentFragment() instanceof UploadFragment);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // The backend must then hold three files: n.txt plus the two uploads.
        await("uploaded", () -> texts(a).containsAll(List.of("a.jpg", "b.txt")) && backend.files.size() == 3);
        // The launcher's output for the link is delivered as a new intent to the existing
        // controller, as a second start of a single-top activity would be.
        c.newIntent(next(link));
        await("detail", () -> texts(a.getCurrentFragment().getView()).contains("n.txt"));
    }
}
