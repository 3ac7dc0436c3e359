package app.filedetail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.*;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import cz.gallator.app.LauncherActivity;
import cz.gallator.app.v3.downloads.v2.DownloadManager2;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.intents.IntentAction;
import cz.gallator.store.gp.R;
import testing.AppTest;

@Config(qualifiers = "h2000dp")
public class FileDetailFlowTest extends AppTest {
    HomepageActivityV3 a;

    String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static boolean click(View v, String s) {
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) {
            while (!v.performClick()) v = (View) v.getParent();
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    void openRow(String name) {
        click(a.getWindow().getDecorView(), name);
        await(name, () -> a.findViewById(R.id.title) != null && text(R.id.title).equals(name));
    }

    @Test // a row opens the detail; the free download writes the bytes, is recorded, restored, and starts the wait
    public void freeDownloadFromMyFiles() throws Exception {
        String id = backend.addFile(user, "/", "a.txt", "document", "hello bytes".getBytes()).id;
        backend.addFile(user, "/", "b.txt", "document", new byte[3]);
        logIn();
        a = launch(HomepageActivityV3.class, shadowOf(launch(LauncherActivity.class, null)).getNextStartedActivity());
        await("rows", () -> texts(a).contains("a.txt"));
        openRow("a.txt");
        assertEquals(a.getString(R.string.download_free), text(R.id.free_download_button));
        assertFalse(a.findViewById(R.id.open_file_button).isShown());
        a.findViewById(R.id.free_download_button).performClick();
        await("open button", () -> a.findViewById(R.id.open_file_button).isShown());
        assertEquals("11 B / 11 B", text(R.id.download_bytes));
        assertEquals("hello bytes", Files.readString(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "a.txt").toPath()));
        DownloadManager2 m = new DownloadManager2(app);
        m.startRestore(app, null, Long.parseLong(user.id));
        await("restored", () -> m.getTask(id) != null);
        assertEquals(6010, m.getTask(id).item.state);
        a.onBackPressed();
        idle();
        openRow("b.txt");
        assertTrue(a.findViewById(R.id.free_download_button).isShown());
        assertTrue(text(R.id.free_download_button).startsWith(a.getString(R.string.download_free_wait, "")));
    }

    @Test // a deep link opens the detail; fast without credit ends in the credit path; fast for free relabels
    public void fastDownloadWithoutCredit() throws Exception {
        String slug = backend.addFile(user, "/", "a.txt", "document", "hello bytes".getBytes()).slug;
        logIn();
        Intent link = new Intent(app, HomepageActivityV3.class).putExtra("target_open_action", IntentAction.FileDetailUrl).putExtra("slug", slug);
        a = launch(HomepageActivityV3.class, link);
        await("detail", () -> a.findViewById(R.id.fast_download_button) != null);
        a.findViewById(R.id.fast_download_button).performClick();
        await("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        idle();
        assertEquals(a.getString(R.string.insufficient_credit), ShadowToast.getTextOfLatestToast());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Not enough credit for a fast download"));
        assertTrue(a.findViewById(R.id.fast_download_button).isShown());
        backend.fastForFree = true;
        a = launch(HomepageActivityV3.class, link);
        await("fast for free", () -> a.findViewById(R.id.fast_download_button) != null && text(R.id.fast_download_button).equals(a.getString(R.string.download_fast_for_free)));
        assertFalse(a.findViewById(R.id.free_download_button).isShown());
    }
}
