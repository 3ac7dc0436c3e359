package cz.gallator.app.v3.myfiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import analytics.Analytics;
import cz.gallator.app.LauncherActivity;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.store.gp.R;
import testing.AppTest;

@Config(qualifiers = "h2000dp")
public class MyFilesFragmentTest extends AppTest {
    static final String TOP = "Root folder";
    HomepageActivityV3 a;

    List<String> rows() {
        return texts(((MyFilesFragment) a.getCurrentFragment()).recyclerView).stream().filter(s -> !s.matches(".*\\d.*")).collect(Collectors.toList());
    }

    static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    void showing(String what, String... names) {
        try {
            await(what, () -> rows().equals(List.of(names)));
        } catch (AssertionError e) {
            throw new AssertionError(what + ": " + texts(a));
        }
    }

    @Test // issue 5: root folders then sorted files, open a folder and back, search, filter by type
    public void browseSortSearchFilter() throws Exception {
        backend.addFolder(user, "/", "Photos");
        backend.addFolder(user, "/", "Docs");
        backend.addFile(user, "/", "b.txt", "document", new byte[5000]);
        backend.addFile(user, "/", "a.jpg", "image", new byte[10]);
        backend.addFile(user, "/Photos", "b.jpg", "image", new byte[5]);
        logIn();
        a = launch(HomepageActivityV3.class, shadowOf(launch(LauncherActivity.class, null)).getNextStartedActivity());
        showing("root", TOP, "Docs", "Photos", "a.jpg", "b.txt");
        a.findViewById(R.id.sort_spinner).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.order_big_size));
        showing("by size", TOP, "Docs", "Photos", "b.txt", "a.jpg");
        click(a.getWindow().getDecorView(), "Photos");
        showing("Photos", TOP, " › Photos", "b.jpg");
        System.out.println("TEXTS " + texts(a));
        click(a.getWindow().getDecorView(), a.getString(R.string.root_folder));
        showing("root by crumb", TOP, "Docs", "Photos", "b.txt", "a.jpg");
        click(a.getWindow().getDecorView(), "Photos");
        showing("Photos", TOP, " › Photos", "b.jpg");
        a.onBackPressed();
        showing("root again", TOP, "Docs", "Photos", "b.txt", "a.jpg");
        Analytics.instance = null;
        TextView search = a.findViewById(R.id.search_text);
        search.setText("b");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        showing("found", TOP, "b.txt", "b.jpg");
        assertEquals(1, Collections.frequency(Analytics.getInstance().recorder.events, "search_completed"));
        a.findViewById(R.id.content_type_filter).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        showing("images", TOP, "b.jpg");
        System.out.println("TEXTS " + texts(a));
    }
}
