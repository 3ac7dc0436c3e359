/*
 * Robolectric flow tests of the file detail screen, reached from the homepage list or a deep link
 * and run against the test backend. Each test logs in, launches HomepageActivityV3 (directly or
 * through the activity LauncherActivity starts) and opens a row with openRow. It then presses
 * buttons and checks views, files on disk, notifications and DownloadManager2 tasks. Field a
 * always holds the newest homepage activity and is replaced on every relaunch, so text() and
 * openRow() act on that one.
 */
package app.filedetail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.*;
import android.widget.TextView;
import android.widget.VideoView;
import androidx.viewpager.widget.ViewPager;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import base.LocalFilesFragment;
import cz.gallator.app.GallatorApplication;
import cz.gallator.app.LauncherActivity;
import cz.gallator.app.credits.CreditListActivity;
import cz.gallator.app.v3.downloads.v2.DownloadManager2;
import cz.gallator.app.v3.downloads.v2.DownloadTask;
import model.DownloadItem;
import ya.DownloadEntry;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.intents.IntentAction;
import cz.gallator.app.v3.storage.v2.SelectStorageActivity;
import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.store.gp.R;
import testing.AppTest;

/**
 * A very tall screen qualifier, so the list and the detail lay out their rows and buttons without
 * scrolling.
 */
@Config(qualifiers = "h2000dp")
public class FileDetailFlowTest extends AppTest {
    HomepageActivityV3 a;

    /**
     * Casts the view to TextView, so the id must name a TextView that exists in the current
     * activity.
     */
    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    void openRow(String name) {
        click(a.getWindow().getDecorView(), name);
        // The title may be missing or still show an earlier file until the detail loads, so the
        // wait checks both presence and text.
        await(name, () -> a.findViewById(R.id.title) != null && text(R.id.title).equals(name));
    }

    @Test // a row opens the detail; the free download writes the bytes, is recorded, restored, and starts the wait
    public void freeDownloadFromMyFiles() throws Exception {
        // The 11 bytes of "hello bytes" account for the "11 B / 11 B" progress text checked later.
        String id = backend.addFile(user, "/", "a.txt", "document", "hello bytes".getBytes()).id;
        String b = backend.addFile(user, "/", "b.txt", "document", new byte[3]).id;
        logIn();
        // The launcher decides where to go after login; the intent it starts is relaunched as the
        // homepage activity.
        a = launch(HomepageActivityV3.class, shadowOf(launch(LauncherActivity.class, null)).getNextStartedActivity());
        await("rows", () -> texts(a).contains("a.txt"));
        openRow("a.txt");
        assertEquals(a.getString(R.string.download_free), text(R.id.free_download_button));
        // The open button stays hidden until a download has finished.
        assertFalse(a.findViewById(R.id.open_file_button).isShown());
        // the download service has just disconnected: the start waits for the new binding
        GallatorApplication.get(app).downloadManager.serviceConnection.onServiceDisconnected(null);
        a.findViewById(R.id.free_download_button).performClick();
        await("open button", () -> a.findViewById(R.id.open_file_button).isShown());
        // After completion the counter shows downloaded over total, 11 of 11 bytes.
        assertEquals("11 B / 11 B", text(R.id.download_bytes));
        assertEquals("hello bytes", Files.readString(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "a.txt").toPath()));
        // A fresh manager rebuilds its tasks from stored rows for this user, which shows that the
        // finished download was recorded.
        DownloadManager2 m = new DownloadManager2(app);
        m.startRestore(app, null, Long.parseLong(user.id));
        await("restored", () -> m.getTask(id) != null);
        // 6010 is the same code DownloadEntry.onCompleted stores.
        assertEquals(6010, m.getTask(id).item.state);
        a.onBackPressed();
        idle();
        openRow("b.txt");
        assertTrue(a.findViewById(R.id.free_download_button).isShown());
        // The string is formatted with an empty argument, and only its prefix is compared, so the
        // countdown value does not matter.
        assertTrue(text(R.id.free_download_button).startsWith(a.getString(R.string.download_free_wait, "")));
        // the wait is in force (no free download starts); the notice stays hidden
        assertFalse(a.findViewById(R.id.free_download_button).isEnabled());
        assertFalse(a.findViewById(R.id.download_notice).isShown());
        a.findViewById(R.id.free_download_button).performClick();
        // The sleep gives any background start a chance to run before the check that no task for b
        // exists.
        Thread.sleep(300);
        idle();
        assertNull(GallatorApplication.get(app).downloadManager.getTask(b));
        assertTrue(a.findViewById(R.id.free_download_button).isShown());
        // "file downloaded" (on, with sound, by default) posted one notice; its tap opens the local files
        Notification n = notice("a.txt", NotificationManager.IMPORTANCE_DEFAULT);
        n.contentIntent.send();
        // Sending the notification's intent starts an activity, which is relaunched here as the
        // new homepage.
        a = launch(HomepageActivityV3.class, shadowOf(app).getNextStartedActivity());
        assertTrue(a.getCurrentFragment() instanceof LocalFilesFragment);
    }

    @Test // the detail of a file whose download is tracked acts on that download: a stopped free one resumes as free
    public void trackedDownloadResumes() throws Exception {
        String id = backend.addFile(user, "/", "a.txt", "document", "hello bytes".getBytes()).id;
        start("a.txt");
        DownloadItem tracked = new DownloadItem();
        tracked.fileId = id;
        tracked.name = "a.txt";
        tracked.downloadType = DownloadTask.DownloadType.Free;
        // 6014 is the code DownloadEntry.onStopped stores, for both stopped and paused downloads.
        tracked.state = 6014;
        // Putting the entry into tasksById makes the detail treat the file as a tracked download
        // rather than a new one.
        GallatorApplication.get(app).downloadManager.tasksById.put(id, new DownloadEntry(tracked));
        openRow("a.txt");
        a.findViewById(R.id.download_primary_button).performClick();
        await("open button", () -> a.findViewById(R.id.open_file_button).isShown());
        // Resuming a free download shows no dialog, neither a credit prompt nor a confirmation.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test // a download fits only into the smaller of the free bytes and the folder's free space
    public void spaceCheck() {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // 50 available blocks of Robolectric's 4096-byte block size give 204800 free bytes for the
        // folder.
        ShadowStatFs.registerStats(downloads, 100, 50, 50);
        DownloadTask task = new DownloadTask(new DownloadItem());
        task.uri = Uri.fromFile(downloads);
        // The smaller of 1000 and 204800 is 1000, which covers 11 bytes.
        assertTrue(task.hasSufficientSpace(app, 1000, 11));
        // The smaller of 2^30 and 204800 is 204800, one byte short of 50 * 4096 + 1.
        assertFalse(task.hasSufficientSpace(app, 1L << 30, 50 * 4096 + 1));
        task.uri = null;
        // Without a target uri there is no folder to measure, and the check fails.
        assertFalse(task.hasSufficientSpace(app, 1000, 11));
    }

    Notification notice(String title, int importance) {
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Reads the notification posted under id 6002; the assertion fails if none was posted.
        Notification n = shadowOf(nm).getNotification(6002);
        assertEquals(title, shadowOf(n).getContentTitle());
        // The channel's importance shows which channel was used: the default one with sound, or
        // the low one when sound is off.
        assertEquals(importance, nm.getNotificationChannel(n.getChannelId()).getImportance());
        return n;
    }

    @Test // a deep link opens the detail; fast without credit ends in the credit path; fast for free relabels
    public void fastDownloadWithoutCredit() throws Exception {
        String slug = backend.addFile(user, "/", "a.txt", "document", "hello bytes".getBytes()).slug;
        logIn();
        // The extras ask the homepage to open the file detail for this slug instead of the list.
        Intent link = new Intent(app, HomepageActivityV3.class).putExtra("target_open_action", IntentAction.FileDetailUrl).putExtra("slug", slug);
        a = launch(HomepageActivityV3.class, link);
        await("detail", () -> a.findViewById(R.id.fast_download_button) != null);
        a.findViewById(R.id.fast_download_button).performClick();
        // the credit dialog shows on the detail's activity; "Charge credit" opens the credit page, unpaid
        await("credit dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Idling lets the dialog finish laying out before its texts are read.
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The texts come in layout order: the message, then the negative button, then the positive
        // button.
        assertEquals(List.of(a.getString(R.string.insufficient_credit), "Cancel", "Charge credit"), texts(d.getWindow().getDecorView()));
        assertNull(ShadowToast.getTextOfLatestToast());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(CreditListActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Choosing to charge credit only opens the credit page; the user's credit is still 0.
        assertEquals(0, user.credit);
        assertTrue(a.findViewById(R.id.fast_download_button).isShown());
        backend.fastForFree = true;
        // The same link is relaunched after the backend switch, so the detail reloads its download
        // options.
        a = launch(HomepageActivityV3.class, link);
        await("fast for free", () -> a.findViewById(R.id.fast_download_button) != null && text(R.id.fast_download_button).equals(a.getString(R.string.download_fast_for_free)));
        // When fast is free the free button is hidden, leaving a single download choice.
        assertFalse(a.findViewById(R.id.free_download_button).isShown());
    }

    /**
     * Logs in, goes through the launcher to the homepage, and waits until the row named shown is
     * listed.
     */
    void start(String shown) throws Exception {
        logIn();
        a = launch(HomepageActivityV3.class, shadowOf(launch(LauncherActivity.class, null)).getNextStartedActivity());
        await("rows", () -> texts(a).contains(shown));
    }

    @Test // a video's detail plays its preview and replays it; a video without one pages through its frames by the arrows
    public void videoPreviewAndThumbs() throws Exception {
        String id = backend.addFile(user, "/", "clip.mp4", "video", new byte[8]).id;
        // Only clip.mp4 gets preview bytes; raw.mp4 has none, so it falls back to the frame pager.
        backend.files.get(id).preview = new byte[4];
        backend.addFile(user, "/", "raw.mp4", "video", new byte[8]);
        start("raw.mp4");
        openRow("clip.mp4");
        VideoView v = a.findViewById(R.id.video_view);
        assertTrue(v.isShown() && v.isPlaying());
        // VideoView keeps its uri in a private field, read by reflection to confirm that the
        // preview comes from the backend's /preview/ path.
        assertEquals(Uri.parse(backend.url() + "/preview/" + id), ReflectionHelpers.getField(v, "mUri"));
        assertFalse(a.findViewById(R.id.thumbs_viewpager).isShown());
        v.pause();
        // Calling the completion listener after a pause starts playback again, which is the
        // replay.
        shadowOf(v).getOnCompletionListener().onCompletion(null);
        assertTrue(v.isPlaying());
        a.onBackPressed();
        idle();
        openRow("raw.mp4");
        ViewPager pager = a.findViewById(R.id.thumbs_viewpager);
        assertTrue(pager.isShown() && !a.findViewById(R.id.video_view).isShown());
        assertEquals(3, pager.getAdapter().getCount());
        // Three presses to the right stop at index 2, the last of 3 pages, so extra presses do not
        // move past the end.
        for (int i = 0; i < 3; i++) a.findViewById(R.id.arrow_right).performClick();
        assertEquals(2, pager.getCurrentItem());
        a.findViewById(R.id.arrow_left).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test // with "ask where to save" on, the detail's download first asks SelectStorageActivity and the bytes go where picked
    public void askWhereToSave() throws Exception {
        backend.addFile(user, "/", "a.txt", "document", "hello bytes".getBytes());
        Prefs.putBoolean(app, "Gallator_askForPathWhenDownload", true);
        Prefs.putBoolean(app, "GallatorNotificationSoundOnFileDownloaded", false);
        start("a.txt");
        openRow("a.txt");
        // below Android 10, where a place per download applies
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        a.findViewById(R.id.free_download_button).performClick();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        // The detail starts SelectStorageActivity for a result; its intent is reused to build that
        // activity and later to return the result.
        Intent ask = shadowOf(a).getNextStartedActivityForResult().intent;
        SelectStorageActivity s = Robolectric.buildActivity(SelectStorageActivity.class, ask).setup().get();
        s.findViewById(R.id.choose_folder).performClick();
        File dir = Files.createTempDirectory("picked").toFile();
        // The folder picker started by choose_folder is answered with a temporary directory.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(dir)));
        s.findViewById(R.id.confirm_button).performClick();
        // The storage screen's result code and intent are handed back to the homepage, which then
        // starts the download into the picked folder.
        shadowOf(a).receiveResult(ask, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        await("open button", () -> a.findViewById(R.id.open_file_button).isShown());
        assertEquals("hello bytes", Files.readString(new File(dir, "a.txt").toPath()));
        notice("a.txt", NotificationManager.IMPORTANCE_LOW); // sound switch off: the silent channel
    }
}
