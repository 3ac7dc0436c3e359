package cz.gallator.app.v3.myfiles;

import org.junit.Test;

import cz.gallator.app.v3.homepage.HomepageActivityV3;
import testing.AppTest;

public class MyFilesFragmentTest extends AppTest {
    @Test
    public void probe() throws Exception {
        backend.addFolder(user, "/", "Photos");
        backend.addFolder(user, "/", "Docs");
        backend.addFile(user, "/", "b.txt", "document", new byte[10]);
        backend.addFile(user, "/", "a.jpg", "image", new byte[20]);
        backend.addFile(user, "/Photos", "p.jpg", "image", new byte[5]);
        logIn();
        HomepageActivityV3 a = launch(HomepageActivityV3.class, null);
        for (int i = 0; i < 50; i++) { idle(); Thread.sleep(20); }
        System.out.println("TEXTS " + texts(a));
        MyFilesFragment f = (MyFilesFragment) a.getCurrentFragment();
        System.out.println("ITEMS " + f.items + " rv " + f.recyclerView.getChildCount()+" ad "+f.adapter.getItemCount());
    }
}
