package cz.gallator.app.v3.myfiles;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import cz.gallator.app.LauncherActivity;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.store.gp.R;
import testing.AppTest;

@Config(qualifiers = "h2000dp")
public class FileActionsTest extends AppTest {
    HomepageActivityV3 a;

    static View dlg() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static View find(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return out.get(0);
    }

    static void tap(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        root.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        View v = out.get(out.size() - 1);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    static void type(int id, String text) {
        ((EditText) dlg().findViewById(id)).setText(text);
        tap(dlg(), "OK");
    }

    View row(String name) {
        return (View) find(a.getWindow().getDecorView(), name).getParent().getParent();
    }

    void menu(String row, String entry) {
        row(row).findViewById(R.id.action_button).performClick();
        idle();
        tap(dlg(), entry);
    }

    void start() throws Exception {
        logIn();
        a = launch(HomepageActivityV3.class, shadowOf(launch(LauncherActivity.class, null)).getNextStartedActivity());
        try { await("list", () -> texts(a).contains("c.txt")); } catch (Throwable t) { t2dbg.Dbg.dump(a.getWindow().getDecorView(), ""); throw t; }
    }

    // Job: create a folder, rename a file, move it into the folder, remove two selected files to the trash.
    public void createRenameMoveRemoveX() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        BackendServer.FileEntry f = backend.addFile(user, "/", "a.txt", "document", new byte[3]);
        backend.addFile(user, "/", "b.txt", "document", new byte[3]);
        backend.addFile(user, "/", "c.txt", "document", new byte[3]);
        start();
        a.findViewById(R.id.upload_files).performClick();
        idle();
        tap(dlg(), "Create folder");
        type(R.id.folder_name, "Docs");
        await("folder", () -> texts(a).containsAll(List.of("Docs", "a.txt")));
        assertEquals(user.rootFolderId, backend.folder(user, "/Docs").parentId);
        menu("a.txt", "Rename");
        type(R.id.rename_input, "z.txt");
        await("renamed", () -> texts(a).contains("z.txt"));
        assertEquals("z.txt", f.name);
        menu("z.txt", "Move files");
        System.out.println("TEXTS " + texts(dlg()));
        tap(dlg(), "Docs");
        await("in Docs", () -> texts(dlg()).contains(".."));
        System.out.println("TEXTS " + texts(dlg()));
        tap(dlg(), "Confirm");
        await("moved", () -> f.folderId.equals(backend.folder(user, "/Docs").id) && !texts(a).contains("z.txt") && texts(a).contains("c.txt"));
        row("b.txt").performLongClick();
        row("c.txt").performLongClick();
        System.out.println("TEXTS " + texts(a));
        tap(a.findViewById(R.id.multiselect_menu), "Remove");
        await("removed", () -> backend.trash(user).size() == 2 && !texts(a).contains("b.txt"));
    }

    // Rules: an empty folder name sends nothing; a folder's menu renames it and removes it (after a confirmation) with its files to the trash.
    @Test
    public void folderMenuAndEmptyName() throws Exception {
        BackendServer.FileEntry f = backend.addFile(user, backend.addFolder(user, "/", "Old").id, "c.txt", "document", new byte[3]);
        start2("Old");
        a.findViewById(R.id.upload_files).performClick();
        idle();
        tap(dlg(), "Create folder");
        tap(dlg(), "OK");
        menu("Old", "Rename");
        type2("New");
        await("renamed", () -> texts(a).contains("New"));
        assertEquals(2, backend.folders.size());
        menu("New", "Remove folders");
        tap(dlg(), "OK");
        await("removed", () -> !texts(a).contains("New"));
        assertTrue(f.trashed);
        assertNull(backend.folder(user, "/New"));
    }

    // Job: rename, move and remove from the file detail's more-menu.
    @Test
    public void detailMoreMenu() throws Exception {
        BackendServer.FileEntry f = backend.addFile(user, "/", "c.txt", "document", new byte[3]);
        backend.addFolder(user, "/", "Docs");
        start();
        row("c.txt").performClick();
        await("detail", () -> a.findViewById(R.id.free_download_button) != null);
        shadowOf(a).clickMenuItem(R.id.more_menu);
        idle();
        tap(dlg(), "Rename");
        type2("d.txt");
        await("renamed", () -> "d.txt".equals(f.name) && texts(a).contains("d.txt"));
        shadowOf(a).clickMenuItem(R.id.more_menu);
        idle();
        tap(dlg(), "Move files");
        tap(dlg(), "Docs");
        await("in Docs", () -> texts(dlg()).contains(".."));
        tap(dlg(), "Confirm");
        await("moved", () -> f.folderId.equals(backend.folder(user, "/Docs").id) && texts(a).contains("Docs"));
        tap(a.getWindow().getDecorView(), "Docs");
        await("d.txt", () -> texts(a).contains("d.txt"));
        row("d.txt").performClick();
        await("detail", () -> a.findViewById(R.id.free_download_button) != null);
        shadowOf(a).clickMenuItem(R.id.more_menu);
        idle();
        tap(dlg(), "Remove file");
        await("trashed", () -> f.trashed && a.findViewById(R.id.free_download_button) == null);
    }

    static EditText edit(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((android.view.ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    static void type2(String text) {
        edit(dlg()).setText(text);
        tap(dlg(), "OK");
    }

    void start2(String t) throws Exception {
        logIn();
        a = launch(HomepageActivityV3.class, shadowOf(launch(LauncherActivity.class, null)).getNextStartedActivity());
        await("list", () -> texts(a).contains(t));
    }
}
