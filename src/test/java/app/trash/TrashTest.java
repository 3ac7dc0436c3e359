package app.trash;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cz.gallator.app.LauncherActivity;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.store.gp.R;
import testing.AppTest;

@Config(qualifiers = "h2000dp")
public class TrashTest extends AppTest {
    HomepageActivityV3 h;

    static void tap(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        View v = out.get(out.size() - 1);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    View dlg() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    View row(String name) {
        ArrayList<View> out = new ArrayList<>();
        h.getWindow().getDecorView().findViewsWithText(out, name, View.FIND_VIEWS_WITH_TEXT);
        return (View) out.get(0).getParent().getParent();
    }

    BackendServer.FileEntry trashed(String name) {
        if (backend.folder(user, "/Docs") == null) backend.addFolder(user, "/", "Docs");
        BackendServer.FileEntry f = backend.addFile(user, "/Docs", name, "document", new byte[3]);
        f.trashed = true;
        return f;
    }

    void open(String first) throws Exception {
        logIn();
        h = launch(HomepageActivityV3.class, shadowOf(launch(LauncherActivity.class, null)).getNextStartedActivity());
        BottomNavigationView nav = h.findViewById(R.id.bottom_bar);
        nav.findViewWithTag(nav.getMenu().findItem(R.id.menu_settings)).performClick();
        idle();
        h.findViewById(R.id.trash).performClick();
        await("trash", () -> texts(h).contains(first));
    }

    // Job: a trash of three files: restore one from its sheet, delete one permanently, empty the rest.
    @Test
    public void restoreDeleteEmpty() throws Exception {
        BackendServer.FileEntry a = trashed("a.txt"), b = trashed("b.txt"), c = trashed("c.txt");
        open("c.txt");
        System.out.println("TEXTS " + texts(h));
        row("a.txt").findViewById(R.id.action_button).performClick();
        idle();
        tap(dlg(), "Restore from trash");
        await("restored", () -> !texts(h).contains("a.txt"));
        assertFalse(a.trashed);
        assertEquals("Files restored from trash", ShadowToast.getTextOfLatestToast());
        row("b.txt").findViewById(R.id.action_button).performClick();
        idle();
        tap(dlg(), "Permanently delete");
        await("deleted", () -> !texts(h).contains("b.txt"));
        assertFalse(backend.files.containsKey(b.id));
        tap(h.getWindow().getDecorView(), "Trash all files");
        tap(dlg(), "OK");
        await("emptied", () -> !texts(h).contains("c.txt"));
        System.out.println("TEXTS " + texts(h));
        assertEquals(List.of(a), new ArrayList<>(backend.files.values()));
        assertEquals(backend.folder(user, "/Docs").id, a.folderId);
    }

    // Rules: a selection hides the bulk buttons; select all, untick one, delete the rest; restore all after its confirmation.
    @Test
    public void multiselectAndRestoreAll() throws Exception {
        trashed("a.txt");
        trashed("b.txt");
        trashed("c.txt");
        BackendServer.FileEntry d = trashed("d.txt");
        open("d.txt");
        TrashFragment t = (TrashFragment) h.getCurrentFragment();
        View bar = t.multiselectLayout, all = t.restoreAllButton;
        row("a.txt").performLongClick();
        assertFalse(all.isShown());
        tap(bar, "Select all");
        row("d.txt").performClick();
        System.out.println("TEXTS " + texts(h));
        tap(bar, "Permanently delete");
        await("deleted", () -> backend.files.size() == 1 && !texts(h).contains("a.txt"));
        System.out.println("TEXTS " + texts(h));
        assertTrue(all.isShown());
        tap(h.getWindow().getDecorView(), "Restore all files");
        tap(dlg(), "OK");
        await("restored", () -> !d.trashed && texts(h).contains("Nothing here"));
        assertFalse(all.isShown());
    }
}
