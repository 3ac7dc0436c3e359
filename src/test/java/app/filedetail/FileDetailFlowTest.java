package app.filedetail;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import org.junit.Test;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.intents.IntentAction;
import cz.gallator.store.gp.R;
import testing.AppTest;

public class FileDetailFlowTest extends AppTest {
    @Test
    public void freeDownload() throws Exception {
        backend.BackendServer.FileEntry f = backend.addFile(user, "/", "a.txt", "document", "hello bytes".getBytes());
        logIn();
        HomepageActivityV3 a = launch(HomepageActivityV3.class, new Intent(app, HomepageActivityV3.class).putExtra("target_open_action", IntentAction.FileDetailUrl).putExtra("slug", f.slug));
        await("detail", () -> a.findViewById(R.id.free_download_button) != null);
        System.out.println("TEXTS " + texts(a));
        a.findViewById(R.id.free_download_button).performClick();
        await("open", () -> a.findViewById(R.id.open_file_button).isShown());
        System.out.println("TEXTS2 " + texts(a));
    }
}
