/*
 * Checks the My Files list: ordering, breadcrumb and back navigation, search, type filter, paging,
 * empty states and the icon of a reused row. start follows the launcher into the homepage and
 * casts its current fragment to MyFilesFragment. showing waits until the list's texts, minus any
 * that contain a digit, equal the expected names in order. Tests log in before start, because
 * start only follows whatever screen the launcher opens.
 */
package cz.gallator.app.v3.myfiles;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import analytics.Analytics;
import cz.gallator.app.LauncherActivity;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.pub.FileListRow;
import cz.gallator.store.gp.R;
import testing.AppTest;

@Config(qualifiers = "h2000dp")
public class MyFilesFragmentTest extends AppTest {
    /**
     * Text of the first crumb, which always heads the list.
     */
    static final String TOP = "Root folder";
    HomepageActivityV3 a;

    MyFilesFragment start() {
        LauncherActivity l = launch(LauncherActivity.class, null);
        await("homepage", () -> shadowOf(l).peekNextStartedActivity() != null);
        a = launch(HomepageActivityV3.class, shadowOf(l).getNextStartedActivity());
        return (MyFilesFragment) a.getCurrentFragment();
    }

    /**
     * Dropping texts with digits removes counts and sizes, so only names and crumbs are compared;
     * a name holding a digit, such as f00, is dropped too, which is why the paging test reads
     * texts directly.
     */
    void showing(String what, String... names) {
        await(what, () -> texts(((MyFilesFragment) a.getCurrentFragment()).recyclerView).stream()
                .filter(s -> !s.matches(".*\\d.*")).toList().equals(List.of(names)));
    }

    /**
     * type is the item's position in the filter dialog; position 2 picks images and position 1
     * matches none of the paging test's files.
     */
    void filter(int type) {
        a.findViewById(R.id.content_type_filter).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
    }

    @Test // root folders then sorted files, open a folder and back, search, filter by type
    public void browseSortSearchFilter() throws Exception {
        backend.addFolder(user, "/", "Photos");
        backend.addFolder(user, "/", "Docs");
        backend.addFile(user, "/", "b.txt", "document", new byte[5000]);
        backend.addFile(user, "/", "a.jpg", "image", new byte[10]);
        backend.addFile(user, "/Photos", "b.jpg", "image", new byte[5]);
        logIn();
        start();
        showing("root", TOP, "Docs", "Photos", "a.jpg", "b.txt");
        // 5000 bytes / 1024 = 4.88, shown as 4.9 KB; 10 bytes show as 10 B; Photos holds one file
        // and no subfolder.
        assertTrue(texts(a).containsAll(List.of("0 folders, 1 files", "4.9 KB", "10 B")));
        a.findViewById(R.id.sort_spinner).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.order_big_size));
        // Folders stay ahead of files, and b.txt at 5000 bytes now precedes a.jpg at 10.
        showing("size", TOP, "Docs", "Photos", "b.txt", "a.jpg");
        click(a.getWindow().getDecorView(), "Photos");
        showing("Photos", TOP, " › Photos", "b.jpg");
        click(a.getWindow().getDecorView(), TOP);
        showing("crumb", TOP, "Docs", "Photos", "b.txt", "a.jpg");
        click(a.getWindow().getDecorView(), "Photos");
        showing("Photos", TOP, " › Photos", "b.jpg");
        a.onBackPressed();
        showing("back", TOP, "Docs", "Photos", "b.txt", "a.jpg");
        // Clearing the instance lets the event count below see only this search.
        Analytics.instance = null;
        TextView search = a.findViewById(R.id.search_text);
        search.setText("b");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The search also reaches b.jpg inside Photos.
        showing("found", TOP, "b.txt", "b.jpg");
        assertEquals(1, Collections.frequency(Analytics.getInstance().recorder.events, "search_completed"));
        filter(2);
        showing("images", TOP, "b.jpg");
    }

    @Test // the list's end loads the next page; an empty filtered list offers clearing the filters
    public void pagingEmptyStateClearFilters() throws Exception {
        // Two-digit names f00 to f54 keep name order equal to number order.
        for (int i = 0; i < 55; i++) backend.addFile(user, "/", String.format("f%02d", i), "other", new byte[1]);
        logIn();
        MyFilesFragment f = start();
        // Only a second page can push the list past 55 items.
        await("page 1", () -> f.items.size() > 50);
        // 1 << 20 pixels is far more than the list's height, so the scroll reaches its end and
        // asks for the next page.
        f.recyclerView.scrollBy(0, 1 << 20);
        await("page 2", () -> f.items.size() > 55);
        f.recyclerView.scrollBy(0, 1 << 20);
        assertTrue(texts(f.recyclerView).contains("f54"));
        a.findViewById(R.id.search_open).performClick();
        // No file here is of the filtered type, so the filtered list is empty.
        filter(1);
        await("nothing", () -> texts(f.getView()).contains(a.getString(R.string.clear_all_filters)));
        click(f.getView(), a.getString(R.string.clear_all_filters));
        await("all again", () -> texts(f.recyclerView).contains("f00"));
    }

    @Test // "Newest first" lists the newest first; an empty folder offers no filter clearing
    public void newestFirstAndEmptyFolder() throws Exception {
        backend.addFolder(user, "/", "Empty");
        backend.addFile(user, "/", "a-old.txt", "document", new byte[1]);
        backend.addFile(user, "/", "b-new.txt", "document", new byte[1]);
        logIn();
        start();
        click(a.getWindow().getDecorView(), "Empty");
        await("empty", () -> texts(a).contains(a.getString(R.string.nothing_here)));
        assertFalse(texts(a).contains(a.getString(R.string.clear_all_filters)));
        a.onBackPressed();
        // The default order is by name, so a-old.txt comes first.
        showing("back", TOP, "Empty", "a-old.txt", "b-new.txt");
        a.findViewById(R.id.sort_spinner).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Newest first");
        // b-new.txt was added later, so it leads under this order.
        showing("newest", TOP, "Empty", "b-new.txt", "a-old.txt");
    }

    @Test
    @Config(qualifiers = "h470dp") // a row reused while its picture still loads keeps its own icon
    public void reusedRowDropsOldPicture() throws Exception {
        for (int i = 0; i < 20; i++) backend.addFile(user, "/", "f" + i, "other", new byte[1]);
        backend.addFile(user, "/", "z.png", "image", new byte[1]);
        logIn();
        MyFilesFragment f = start();
        await("list", () -> texts(f.recyclerView).contains("f0"));
        FileListRow row;
        synchronized (backend) { // the picture waits for the backend until the row shows another file
            f.recyclerView.scrollBy(0, 1 << 20);
            row = (FileListRow) FileActionsTest.row(a, "z.png");
            // Scrolls back up in 50-pixel steps, at most 100 of them, until the row that held
            // z.png is shown with another file.
            for (int i = 0; i < 100 && (!row.isShown() || row.file.name.equals("z.png")); i++) f.recyclerView.scrollBy(0, -50);
        }
        assertTrue(row.isShown() && !row.file.name.equals("z.png"));
        Drawable icon = row.icon.getDrawable();
        // Keeps the main looper running for one second in 20 ms steps so that a late picture has
        // time to land.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(20)) idle();
        assertSame(icon, row.icon.getDrawable());
    }
}
