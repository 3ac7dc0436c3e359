/*
 * Gives each Robolectric test a BackendServer started before it and stopped after it, with user
 * "ann" registered and the app's custom-host preference set to the server's URL. logIn posts those
 * credentials to the server's login endpoint, stores the reply as the session, drops the cached
 * LoginManager, reports the account to the application and registers the service binders, so it
 * must run before launching screens that need a signed-in user. The static helpers work on the
 * main looper and on view trees: idle drains queued tasks, await repeats idling until a condition
 * holds, and tap, click and texts find views by their shown text.
 */
package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cz.gallator.app.GallatorApplication;
import cz.gallator.app.login.LoginManager;
import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.v3.downloads.v2.DownloadService;
import cz.gallator.app.v3.upload.service.UploadService;
import n9.AppInfo;

/**
 * Base of the app's tests: a fresh backend stand-in with one account ("ann"/"secret"), the app's
 * host setting pointed at it, and the app's service binders registered with Robolectric (the
 * host's part: Robolectric starts no service for bindService).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public BackendServer backend;
    public BackendServer.User user;
    public Application app;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        user = backend.addUser("ann", "secret");
        app = RuntimeEnvironment.getApplication();
        // Set before any activity is built, so requests the app makes during the test go to this
        // server's URL.
        Prefs.putString(app, AppInfo.CUSTOM_HOST_KEY, backend.url());
    }

    @After
    public void stopBackend() throws Exception {
        // JUnit runs this after every test, failed ones included, so each test's server is shut
        // down before the next test starts its own.
        backend.stop();
    }

    /** Stores a session the way a successful login does. */
    public void logIn() throws Exception {
        // Sends the credentials addUser registered; setDoOutput makes the request a POST.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(backend.url() + "/api/login").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write("{\"login\":\"ann\",\"password\":\"secret\"}".getBytes());
        // Reading the response sends the request; an error status throws here and fails logIn,
        // while a success stores the body verbatim as the session.
        Prefs.putString(app, LoginManager.SESSION_KEY, new String(c.getInputStream().readAllBytes()));
        // Clears the static instance so the getInstance call below cannot return one made before
        // this session was stored.
        LoginManager.instance = null;
        GallatorApplication.get(app).accountChanged(LoginManager.getInstance(app).userInfo);
        // Binding needs user.id, so it comes after the login.
        bindServices();
    }

    /** Registers the binders of the app's own services for the logged-in user. */
    public void bindServices() {
        for (Class<? extends Service> cls : List.of(DownloadService.class, UploadService.class)) {
            // The backend keeps the id as a string but the services get it as a long extra, so a
            // non-numeric id throws NumberFormatException here.
            Intent intent = new Intent(app, cls).putExtra("user_id", Long.parseLong(user.id));
            // The service is created only to obtain its binder, and onBind gets the same intent
            // carrying user_id.
            Service service = Robolectric.buildService(cls, intent).create().get();
            // Keyed by an intent naming only the class, so the app's bindService for that class
            // receives this binder.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls), new ComponentName(app, cls), service.onBind(intent));
        }
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup runs create, start, postCreate, resume and visible; idle then runs what those
        // steps posted to the main looper.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs the main looper's queued tasks on the test thread; UI updates the app posts appear
        // only after this.
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (background HTTP answers post back to it). */
    public static void await(String what, BooleanSupplier condition) {
        // A ten-second wall-clock deadline; a condition that already holds returns before the
        // looper is touched.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                // Gives background threads real time to answer before the next idle runs what they
                // posted.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static View dlg() {
        // The latest dialog shown in the process; if none has been shown, getLatestDialog gives
        // null and this throws NullPointerException.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Clicks the last view showing text (or its clicked ancestor), in the latest dialog when root is null. */
    public static void tap(View root, String text) {
        ArrayList<View> out = new ArrayList<>();
        (root == null ? dlg() : root).findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        // The key is false for partial and true for exact matches, and the sort is stable, so
        // exact matches end up last in layout order; with "My photos" and "Photos" found, "Photos"
        // is clicked.
        out.sort(java.util.Comparator.comparing(x -> text.equals(((TextView) x).getText().toString())));
        // With no match the list is empty and get(-1) throws IndexOutOfBoundsException.
        View v = out.get(out.size() - 1);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** Clicks the first view under v showing exactly text (or its clicked ancestor). */
    public static boolean click(View v, String text) {
        // Exact, case-sensitive match, searched depth-first; unlike tap, this does not idle
        // afterwards.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            return v.performClick();
        }
        // Stops at the first view whose click ran a listener, since performClick then returns
        // true.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The visible texts under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // isShown needs this view and every ancestor to be visible, so texts in a hidden container
        // drop out; empty texts are skipped.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Parents come before their children, so the list follows layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
