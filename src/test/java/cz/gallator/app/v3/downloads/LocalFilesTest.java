/*
 * Covers the local files screen in two flows. In the first, a file downloaded from its detail
 * screen is listed and opens through a chooser intent to a viewer. In the second, a logged-in
 * start with the backend stopped shows local files over the homepage. That screen closes once a
 * restarted backend answers its periodic probe.
 */
package cz.gallator.app.v3.downloads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import java.io.File;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import backend.BackendServer;
import cz.gallator.app.LauncherActivity;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.intents.IntentAction;
import cz.gallator.store.gp.R;
import testing.AppTest;

public class LocalFilesTest extends AppTest {
    @Test // a downloaded file is listed on the local files screen and opens in a viewer
    public void downloadedFileListedAndOpened() throws Exception {
        String slug = backend.addFile(user, "/", "a.txt", "document", "hello".getBytes()).slug;
        logIn();
        // Opens the homepage straight on the file's detail by passing the FileDetailUrl action and
        // the slug as extras.
        HomepageActivityV3 h = launch(HomepageActivityV3.class, new Intent(app, HomepageActivityV3.class).putExtra("target_open_action", IntentAction.FileDetailUrl).putExtra("slug", slug));
        await("detail", () -> h.findViewById(R.id.free_download_button) != null);
        h.findViewById(R.id.free_download_button).performClick();
        await("downloaded", () -> h.findViewById(R.id.open_file_button).isShown());
        LocalFilesActivity a = launch(LocalFilesActivity.class, null);
        // The five texts, in order: the screen title, the file name, the size of the 5-byte body,
        // the downloaded state and the More action.
        assertEquals(java.util.List.of(a.getString(R.string.local_files), "a.txt", "5 B", a.getString(R.string.downloaded), "More"), texts(a));
        await("checked", () -> !a.progress.isShown());
        assertFalse(a.isFinishing());
        // The download is expected in the public Downloads directory under the file's own name.
        Uri file = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "a.txt"));
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        // A resolve entry for viewing this file as text/plain is registered so that the click has
        // a viewer to start.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(file, "text/plain"), viewer);
        ((View) a.findViewById(R.id.local_file_name).getParent().getParent()).performClick();
        // The started intent carries the view intent in EXTRA_INTENT, as a chooser intent does.
        Intent open = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(file, open.getData());
    }

    @Test // a logged-in start without the backend shows the local files over the homepage until it answers again
    public void lostNetworkShowsLocalFilesUntilBackendAnswers() throws Exception {
        logIn();
        // The port is kept so the backend can be restarted at the same address the app uses.
        int port = Uri.parse(backend.url()).getPort();
        backend.stop();
        LauncherActivity l = launch(LauncherActivity.class, null);
        await("startup", l::isFinishing);
        LocalFilesActivity a = launch(LocalFilesActivity.class, shadowOf(l).getNextStartedActivity());
        // The launcher starts local files first and the homepage second, and the shadow queue
        // hands them out in that order.
        assertEquals(HomepageActivityV3.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
        await("probe failed", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(a.getString(R.string.network_unreachable)));
        assertFalse(a.isFinishing());
        backend = BackendServer.start(port);
        // Advancing the main looper by one check interval runs the next probe, which now reaches
        // the backend and closes the screen.
        ShadowLooper.idleMainLooper(LocalFilesActivity.CHECK_INTERVAL_MS, TimeUnit.MILLISECONDS);
        await("closed", a::isFinishing);
    }
}
