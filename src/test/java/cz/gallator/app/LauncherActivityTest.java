package cz.gallator.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import cz.gallator.app.login.LoginActivity;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.store.gp.R;
import testing.AppTest;

public class LauncherActivityTest extends AppTest {
    Intent next() {
        LauncherActivity launcher = launch(LauncherActivity.class, null);
        await("startup", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test // logged out the launcher opens the intro; with a stored login, the homepage with My files
    public void opensIntroOrMyFiles() throws Exception {
        Activity login = launch(LoginActivity.class, next());
        assertTrue(login.findViewById(R.id.pager).isShown());
        backend.addFolder(user, "/", "Photos");
        logIn();
        Intent home = next();
        assertEquals(HomepageActivityV3.class.getName(), home.getComponent().getClassName());
        HomepageActivityV3 a = launch(HomepageActivityV3.class, home);
        await("root folder", () -> texts(a).contains("Photos"));
        assertTrue(a.getCurrentFragment() instanceof MyFilesFragment);
    }
}
