/*
 * Robolectric flow tests of the trash screen against the test backend. Files are made with
 * trashed(), which puts them in /Docs and marks them trashed. The screen is reached from settings
 * or from a Trash intent, driven through row sheets, multiselect and the bulk buttons, and checked
 * against the backend's files and the fragment's loaded list.
 */
package app.trash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static cz.gallator.app.v3.myfiles.FileActionsTest.*;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cz.gallator.app.LauncherActivity;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.intents.IntentAction;
import cz.gallator.store.gp.R;
import testing.AppTest;

/**
 * A very tall screen qualifier, so all rows and the bulk buttons are laid out without scrolling.
 */
@Config(qualifiers = "h2000dp")
public class TrashTest extends AppTest {
    HomepageActivityV3 h;

    BackendServer.FileEntry trashed(String name) {
        // The folder is created only once, so several trashed files share the same /Docs.
        if (backend.folder(user, "/Docs") == null) backend.addFolder(user, "/", "Docs");
        BackendServer.FileEntry f = backend.addFile(user, "/Docs", name, "document", new byte[3]);
        f.trashed = true;
        return f;
    }

    // Job: a trash of three files, opened from the settings: restore one and delete one from their sheets, empty the rest.
    @Test
    public void restoreDeleteEmpty() throws Exception {
        BackendServer.FileEntry a = trashed("a.txt"), b = trashed("b.txt");
        trashed("c.txt");
        logIn();
        h = launch(HomepageActivityV3.class, shadowOf(launch(LauncherActivity.class, null)).getNextStartedActivity());
        BottomNavigationView nav = h.findViewById(R.id.bottom_bar);
        // The bottom bar's item view is found by its menu item as the tag, then clicked to open
        // settings.
        nav.findViewWithTag(nav.getMenu().findItem(R.id.menu_settings)).performClick();
        idle();
        h.findViewById(R.id.trash).performClick();
        await("trash", () -> texts(h).contains("c.txt"));
        row(h, "a.txt").findViewById(R.id.action_button).performClick();
        idle();
        tap(null, "Restore from trash");
        await("restored", () -> !texts(h).contains("a.txt"));
        assertEquals("Files restored from trash", ShadowToast.getTextOfLatestToast());
        row(h, "b.txt").findViewById(R.id.action_button).performClick();
        idle();
        tap(null, "Permanently delete");
        await("deleted", () -> !texts(h).contains("b.txt"));
        assertFalse(backend.files.containsKey(b.id));
        tap(h.getWindow().getDecorView(), "Trash all files");
        tap(null, "OK");
        await("emptied", () -> texts(h).contains("Nothing here"));
        assertEquals("Files permanently deleted", ShadowToast.getTextOfLatestToast());
        // a was restored, b deleted alone, and c removed by emptying, so only a is left.
        assertEquals(List.of(a), new ArrayList<>(backend.files.values()));
        assertFalse(a.trashed);
        // The restored file goes back to the folder it was trashed from.
        assertEquals(backend.folder(user, "/Docs").id, a.folderId);
        // An empty trash shows no "Trash all" button.
        assertFalse(texts(h).contains("Trash all files"));
    }

    // Rules, from the Trash intent: a selection hides the bulk buttons; select all, untick one, delete the rest; restore all after its confirmation.
    @Test
    public void multiselectAndRestoreAll() throws Exception {
        trashed("a.txt");
        trashed("b.txt");
        trashed("c.txt");
        BackendServer.FileEntry d = trashed("d.txt");
        logIn();
        h = launch(HomepageActivityV3.class, new Intent(app, HomepageActivityV3.class).putExtra("target_open_action", IntentAction.Trash));
        await("trash", () -> texts(h).contains("d.txt"));
        TrashFragment t = (TrashFragment) h.getCurrentFragment();
        View bar = t.multiselectLayout, all = t.restoreAllButton;
        // A long click starts the selection and hides the restore-all button.
        row(h, "a.txt").performLongClick();
        assertFalse(all.isShown());
        tap(bar, "Select all");
        row(h, "d.txt").performClick();
        // Select all picks four files and the click on d unticks it, leaving 3.
        assertTrue(texts(h).contains("3 selected"));
        tap(bar, "Permanently delete");
        // Three of four are deleted, so the backend keeps only d.
        await("deleted", () -> backend.files.size() == 1 && !texts(h).contains("a.txt"));
        // Once the selection ends, the multiselect bar hides and restore-all shows again.
        assertTrue(all.isShown() && !bar.isShown());
        tap(h.getWindow().getDecorView(), "Restore all files");
        tap(null, "OK");
        await("restored", () -> !d.trashed && texts(h).contains("Nothing here"));
        assertFalse(all.isShown());
    }

    // Rules: after a removal the next page starts at the first file not yet loaded; a failed "Trash all" says so, not that the files went.
    @Test
    @Config(qualifiers = "h640dp")
    public void nextPageAfterRemovalAndFailedEmpty() throws Exception {
        // 23 files, f00 to f22, which is more than the first page of 20 holds.
        for (int i = 0; i < 23; i++) trashed(String.format("f%02d.txt", i));
        logIn();
        h = launch(HomepageActivityV3.class, new Intent(app, HomepageActivityV3.class).putExtra("target_open_action", IntentAction.Trash));
        TrashFragment t = (TrashFragment) h.getCurrentFragment();
        await("page 1", () -> t.trashedFiles.size() == 20);
        row(h, "f00.txt").performLongClick();
        row(h, "f01.txt").performClick();
        row(h, "f02.txt").performClick();
        tap(t.multiselectLayout, "Permanently delete");
        // Three deletions leave 20 files on the backend and 17 loaded.
        await("deleted", () -> backend.files.size() == 20 && t.trashedFiles.size() == 17);
        t.recyclerView.scrollBy(0, 1 << 20);
        // The next page starts after the 17 loaded files and brings the last 3, so 17 + 3 = 20,
        // with none skipped or repeated.
        await("page 2", () -> t.trashedFiles.size() == 20);
        // The 20th entry is f22, which shows the page offset followed the deletions.
        assertEquals("f22.txt", t.trashedFiles.get(19).name);
        // With the backend down, the "Trash all" request fails.
        backend.stop();
        tap(h.getWindow().getDecorView(), "Trash all files");
        tap(null, "OK");
        await("failed", () -> "Failed".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the loaded list keeps all 20 files.
        assertEquals(20, t.trashedFiles.size());
    }
}
