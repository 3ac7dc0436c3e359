/*
 * Runs the whole app under Robolectric for a manual look. A user is logged in only when the
 * app.user property is set. From the launcher it builds each activity the current screen starts,
 * until a screen starts none. Native graphics mode makes the drawing produce real pixels.
 */
package runner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import backend.BackendServer;
import cz.gallator.app.GallatorApplication;
import cz.gallator.app.LauncherActivity;
import cz.gallator.app.login.LoginManager;
import cz.gallator.app.utils.prefs.Prefs;
import n9.AppInfo;

/**
 * The README's start command: starts the backend stand-in, points the app's host setting at it,
 * launches the app from its launcher under Robolectric, prints the screen's visible texts and
 * writes a PNG of the window (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {
    @Test
    public void run() throws Exception {
        BackendServer backend = BackendServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The host is set before any activity starts, so the app's first requests go to the
        // backend.
        Prefs.putString(context, AppInfo.CUSTOM_HOST_KEY, backend.url());
        String user = System.getProperty("app.user");
        if (user != null) {
            // Seeds the account and stores its login, as the login form would.
            String password = System.getProperty("app.password", "");
            backend.addUser(user, password);
            // setDoOutput switches the request to POST; the reply body is stored as the session as
            // it comes.
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + "/api/login").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(new JSONObject().put("login", user).put("password", password).toString().getBytes());
            Prefs.putString(context, LoginManager.SESSION_KEY, new String(c.getInputStream().readAllBytes()));
            // Dropping the cached manager makes getInstance build a new one after the session has
            // been stored.
            LoginManager.instance = null;
            GallatorApplication.get(context).accountChanged(LoginManager.getInstance(context).userInfo);
        }
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Follow each screen the app opens, as the system would.
        // Startup asks the backend for its config first; its answer arrives on another thread.
        for (int i = 0; i < 200 && Shadows.shadowOf(activity).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // Each new screen is built from the last one's intent; the loop stops when the newest
        // screen starts nothing.
        for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
            // Let the screen's first requests come back before it is printed.
            for (int i = 0; i < 40; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root);
        // createBitmap rejects a width or height of zero, so an unmeasured window still gets a 1
        // by 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window written to target/screen.png");
        backend.stop();
    }

    /**
     * Prints non-empty texts depth-first, skipping views that are not shown along with all their
     * children.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
