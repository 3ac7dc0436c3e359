package cz.gallator.app.v3.myfiles;

import org.junit.Test;

import cz.gallator.app.v3.homepage.HomepageActivityV3;
import testing.AppTest;

public class FileActionsTest extends AppTest {
    @Test
    public void probe() throws Exception {
        backend.addFolder(user, "/", "Photos");
        backend.addFile(user, "/", "a.txt", "document", "hello".getBytes());
        backend.addFile(user, "/", "b.txt", "document", "hi".getBytes());
        logIn();
        HomepageActivityV3 a = launch(HomepageActivityV3.class, null);
        await("list", () -> texts(a).contains("a.txt"));
        System.out.println("TEXTS " + texts(a));
    }
}
