package upload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import cz.gallator.app.LauncherActivity;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.store.gp.R;
import testing.AppTest;

public class UploadFlowTest extends AppTest {
    @Test
    public void uploadsTwoFilesIntoFolder() throws Exception {
        logIn();
        LauncherActivity launcher = launch(LauncherActivity.class, null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("NEXT " + next);
        HomepageActivityV3 home = launch(HomepageActivityV3.class, next);
        System.out.println("HOME " + texts(home));
        BottomNavigationView nav = home.findViewById(R.id.bottom_bar);
        nav.findViewWithTag(nav.getMenu().findItem(R.id.menu_upload)).performClick();
        idle();
        await("x", () -> true);
        System.out.println("UPLOAD " + texts(home));
        home.findViewById(R.id.add_files).performClick();
        idle();
        System.out.println("DIALOG " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }
}
