package app.filedetail;

import static org.junit.Assert.*;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import org.junit.Test;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.pub.FileListRow;
import testing.AppTest;

public class FileDetailFlowTest extends AppTest {
    @Test
    public void freeDownload() throws Exception {
        backend.addFile(user, "/", "a.txt", "document", "hello bytes".getBytes());
        logIn();
        HomepageActivityV3 a = launch(HomepageActivityV3.class, null);
        await("row", () -> texts(a).contains("a.txt"));
        System.out.println("TEXTS " + texts(a));
        View row = find(a.getWindow().getDecorView());
        row.performClick();
        idle();
        System.out.println("TEXTS2 " + texts(a));
    }
    static View find(View v) {
        if (v instanceof FileListRow) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { View r = find(((android.view.ViewGroup) v).getChildAt(i)); if (r != null) return r; }
        return null;
    }
}
