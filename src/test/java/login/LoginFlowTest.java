/*
 * Walks from the launcher through the intro to the login form, then checks what a right or a wrong
 * password leads to and what the form shows. startAtForm asserts the launcher's first screen is
 * LoginActivity and clicks continue until the name field exists; submit fills both fields and
 * presses login. These tests never call logIn, which is why the launcher is expected to open the
 * login screen.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import cz.gallator.app.LauncherActivity;
import cz.gallator.app.login.LoginActivity;
import cz.gallator.app.login.LoginManager;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.store.gp.R;
import testing.AppTest;

public class LoginFlowTest extends AppTest {
    private LoginActivity startAtForm() {
        LauncherActivity launcher = launch(LauncherActivity.class, null);
        await("startup", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity activity = launch(LoginActivity.class, next);
        // The intro's continue button goes to page 1, then on the last page to the form.
        for (int i = 0; i < 5 && activity.findViewById(R.id.login_name) == null; i++) {
            activity.findViewById(R.id.continue_btn).performClick();
            idle();
        }
        assertNotNull("the login form shows", activity.findViewById(R.id.login_name));
        return activity;
    }

    private void submit(LoginActivity activity, String name, String password) {
        ((EditText) activity.findViewById(R.id.login_name)).setText(name);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
    }

    @Test
    public void rightPasswordOpensHomepageWithStoredSession() {
        LoginActivity activity = startAtForm();
        submit(activity, "ann", "secret");
        await("homepage", () -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(HomepageActivityV3.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A successful login stores a session holding the user's root folder and gives Crashlytics
        // the user id.
        assertEquals(user.rootFolderId, LoginManager.getSession(app).userInfo.rootFolder);
        assertEquals(user.id, FirebaseCrashlytics.getInstance().core.controller.userId);
    }

    @Test
    public void wrongPasswordShowsErrorAndStoresNothing() {
        LoginActivity activity = startAtForm();
        submit(activity, "ann", "wrong");
        await("error dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // A wrong password leaves no session and opens no further screen.
        assertNull(LoginManager.getSession(app));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test // the form shows the terms sentence with a clickable link to the terms page, and hides the password
    public void formShowsTermsLinkAndHidesPassword() {
        LoginActivity activity = startAtForm();
        TextView terms = activity.findViewById(R.id.terms);
        assertTrue(texts(activity).contains("By using this app you agree to the terms of service"));
        assertTrue(terms.getMovementMethod() instanceof LinkMovementMethod);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        assertEquals("https://files.example/podminky/vseobecne-smluvni-podminky", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(!activity.isFinishing() && ((EditText) activity.findViewById(R.id.password)).getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
