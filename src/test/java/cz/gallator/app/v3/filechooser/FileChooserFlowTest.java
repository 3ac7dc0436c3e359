package cz.gallator.app.v3.filechooser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowAlertDialog;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.store.gp.R;
import testing.AppTest;

@Config(qualifiers = "h2000dp")
public class FileChooserFlowTest extends AppTest {
    static boolean click(View v, String s) {
        if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    @Test
    public void chooseTwoFiles() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        File dir = Files.createTempDirectory(app.getCacheDir().toPath(), "pick").toFile();
        Files.write(new File(dir, "one.txt").toPath(), new byte[3]);
        Files.write(new File(dir, "two.jpg").toPath(), new byte[5]);
        logIn();
        HomepageActivityV3 home = launch(HomepageActivityV3.class, null);
        shadowOf(app).grantPermissions(permissions.StoragePermission.of(home).permissions);
        FileChooserActivity.start(home, Uri.fromFile(dir), FileChooserBase.MODE_FILE, true, true, false, 7);
        FileChooserActivity c = launch(FileChooserActivity.class, shadowOf(home).getNextStartedActivity());
        await("list", () -> texts(c).contains("one.txt"));
        System.out.println("TEXTS " + texts(c));
        shadowOf(c).clickMenuItem(R.id.action_createdir);
        idle();
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        System.out.println("DLG " + texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.folder_name)).setText("New");
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        await("in new", () -> texts(c).toString().endsWith("New]"));
        System.out.println("TEXTS " + texts(c) + new File(dir, "New").isDirectory());
        click(c.getWindow().getDecorView(), "..");
        await("back", () -> texts(c).contains("one.txt"));
        System.out.println("TEXTS " + texts(c));
        click(c.getWindow().getDecorView(), "one.txt");
        click(c.getWindow().getDecorView(), "two.jpg");
        c.findViewById(R.id.button_ok).performClick();
        System.out.println("RESULT " + shadowOf(c).getResultCode() + " " + shadowOf(c).getResultIntent().getParcelableArrayListExtra("nononsense.intent.PATHS"));
    }
}
