/*
 * Drives the homepage file list through create, rename, move and remove, checking both the screen
 * and the backend's own records after each step. Each test seeds the backend, calls start to log
 * in and follow the launcher into the homepage, then works the UI through row, menu, type and
 * moveToDocs, which find views by their visible text. The field a is set by start, so the instance
 * helpers only work after start has run. The static row, edit and type helpers are shared with
 * other tests.
 */
package cz.gallator.app.v3.myfiles;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.Config;

import app.trash.TrashFragment;
import backend.BackendServer;
import cz.gallator.app.LauncherActivity;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.store.gp.R;
import testing.AppTest;
import upload.UploadFlowTest;

@Config(qualifiers = "h2000dp")
public class FileActionsTest extends AppTest {
    /**
     * Homepage activity opened by start; it stays null until start runs.
     */
    HomepageActivityV3 a;

    /**
     * Takes the first view whose text contains name and climbs two parents to reach its row, so
     * the name's view must sit exactly two levels below the row. The match is case-insensitive
     * containment, so a name that appears inside an earlier shown text picks the wrong row. When
     * no view matches, out.get(0) throws IndexOutOfBoundsException.
     */
    public static View row(Activity a, String name) {
        ArrayList<View> out = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(out, name, View.FIND_VIEWS_WITH_TEXT);
        return (View) out.get(0).getParent().getParent();
    }

    /**
     * Depth-first search that tries every child before v itself and returns the first EditText
     * found, or null when the subtree has none.
     */
    static EditText edit(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return v instanceof EditText ? (EditText) v : null;
    }

    /**
     * A dialog with a text field must already be open; if it has no field, edit returns null and
     * setText throws a NullPointerException.
     */
    static void type(String text) {
        edit(dlg()).setText(text);
        tap(null, "OK");
    }

    /**
     * idle runs between the click and the tap so that the row's menu is showing when entry is
     * looked up.
     */
    void menu(String row, String entry) {
        row(a, row).findViewById(R.id.action_button).performClick();
        idle();
        tap(null, entry);
    }

    /**
     * The homepage is launched with the intent the launcher started, and the wait for shown
     * ensures the list has loaded before a test acts on it.
     */
    void start(String shown) throws Exception {
        logIn();
        a = launch(HomepageActivityV3.class, shadowOf(launch(LauncherActivity.class, null)).getNextStartedActivity());
        await("list", () -> texts(a).contains(shown));
    }

    /**
     * The move dialog must list Docs and must not show the empty-list text before Docs is picked.
     */
    void moveToDocs() {
        await("folders", () -> texts(dlg()).contains("Docs"));
        assertFalse(texts(dlg()).contains(a.getString(R.string.nothing_here)));
        UploadFlowTest.pickFolder("Docs");
    }

    // Job: create a folder, rename a file, move it into the folder, remove two selected files to the trash.
    @Test
    public void createRenameMoveRemove() throws Exception {
        // f is kept so that later checks can read its name, folder and trash flag straight from
        // the backend record.
        BackendServer.FileEntry f = backend.addFile(user, "/", "a.txt", "document", new byte[3]);
        backend.addFile(user, "/", "b.txt", "document", new byte[3]);
        backend.addFile(user, "/", "c.txt", "document", new byte[3]);
        start("c.txt");
        a.findViewById(R.id.upload_files).performClick();
        idle();
        tap(null, "Create folder");
        type("Docs");
        // Waiting for a.txt as well as Docs shows that the list reloaded and still holds the file.
        await("folder", () -> texts(a).containsAll(List.of("Docs", "a.txt")));
        menu("a.txt", "Rename");
        type("z.txt");
        await("renamed", () -> "z.txt".equals(f.name) && texts(a).contains("z.txt"));
        // the file's own menu offers the move too
        row(a, "z.txt").findViewById(R.id.action_button).performClick();
        idle();
        // This only checks that the entry exists; the dialog is closed so that the move goes
        // through multi-select instead.
        assertTrue(texts(dlg()).contains("Move files"));
        ShadowDialog.getLatestDialog().dismiss();
        row(a, "z.txt").performLongClick();
        tap(a.findViewById(R.id.multiselect_menu), "Move");
        moveToDocs();
        // The move counts only when the backend record points at /Docs, z.txt has left the root
        // list, and c.txt still shows, which proves the list reloaded rather than emptied.
        await("moved", () -> f.folderId.equals(backend.folder(user, "/Docs").id) && !texts(a).contains("z.txt") && texts(a).contains("c.txt"));
        // a taken folder name is refused with the server's message; the original keeps its file
        a.findViewById(R.id.upload_files).performClick();
        idle();
        tap(null, "Create folder");
        type("Docs");
        await("refused", () -> texts(dlg()).contains("A folder of this name already exists here"));
        // The count is still two, so the refused name created no second Docs.
        assertEquals(2, backend.folders.size());
        assertFalse(f.trashed);
        row(a, "b.txt").performLongClick();
        // With one file selected Rename is offered; after the second long click adds c.txt, the
        // check below shows it is gone.
        assertTrue(texts(a).contains("Rename"));
        row(a, "c.txt").performLongClick();
        assertFalse(texts(a).contains("Rename"));
        tap(a.findViewById(R.id.multiselect_menu), "Remove");
        // Two trash entries, for b.txt and c.txt.
        await("removed", () -> backend.trash(user).size() == 2 && !texts(a).contains("b.txt"));
        openTrash("c.txt");
    }

    // the confirmation of a move to the trash leads to the trash
    void openTrash(String name) {
        // Taps the Trash text wherever it shows in the window, which is the link in the
        // confirmation.
        tap(a.getWindow().getDecorView(), "Trash");
        await("trash", () -> a.getCurrentFragment() instanceof TrashFragment && texts(a).contains(name));
    }

    // Rules: an empty folder name sends nothing; a folder's menu renames it and, once confirmed, removes it with its files to the trash.
    @Test
    public void folderMenuAndEmptyName() throws Exception {
        // The file sits inside Box, so removing the folder must send the file to the trash too.
        BackendServer.FileEntry f = backend.addFile(user, backend.addFolder(user, "/", "Box").id, "c.txt", "document", new byte[3]);
        start("Box");
        a.findViewById(R.id.upload_files).performClick();
        idle();
        tap(null, "Create folder");
        // Confirms with the field left empty; the folder count checked below shows nothing was
        // created.
        tap(null, "OK");
        menu("Box", "Rename");
        type("Kit");
        await("renamed", () -> texts(a).contains("Kit"));
        assertEquals(2, backend.folders.size());
        menu("Kit", "Remove folders");
        // Accepts the removal confirmation.
        tap(null, "OK");
        await("removed", () -> !texts(a).contains("Kit"));
        assertTrue(f.trashed);
        assertNull(backend.folder(user, "/Kit"));
    }

    // Job: rename, move and remove from the file detail's more-menu.
    @Test
    public void detailMoreMenu() throws Exception {
        BackendServer.FileEntry f = backend.addFile(user, "/", "c.txt", "document", new byte[3]);
        backend.addFolder(user, "/", "Docs");
        start("c.txt");
        row(a, "c.txt").performClick();
        // The free download button only exists while the detail screen is shown, so it marks that
        // the detail opened.
        await("detail", () -> a.findViewById(R.id.free_download_button) != null);
        shadowOf(a).clickMenuItem(R.id.more_menu);
        tap(null, "Rename");
        type("d.txt");
        await("renamed", () -> "d.txt".equals(f.name) && texts(a).contains("d.txt"));
        shadowOf(a).clickMenuItem(R.id.more_menu);
        tap(null, "Move files");
        moveToDocs();
        // The detail closes after the move, so the button is gone.
        await("moved", () -> f.folderId.equals(backend.folder(user, "/Docs").id) && a.findViewById(R.id.free_download_button) == null);
        // Opens Docs to reach the moved file again.
        tap(a.getWindow().getDecorView(), "Docs");
        await("d.txt", () -> texts(a).contains("d.txt"));
        row(a, "d.txt").performClick();
        await("detail", () -> a.findViewById(R.id.free_download_button) != null);
        shadowOf(a).clickMenuItem(R.id.more_menu);
        tap(null, "Remove file");
        // Removing from the detail trashes the backend record and closes the detail.
        await("trashed", () -> f.trashed && a.findViewById(R.id.free_download_button) == null);
        openTrash("d.txt");
    }
}
