/*
 * Tests the in-app web page and the custom-tabs screen against the test backend, checking the URL
 * each opens and that its access token maps to the logged-in user in backend.tokens. The first
 * test also calls the WebViewClient's URL check directly with a blocked path and an SMS link, and
 * reads the dialog each refusal shows.
 */
package cz.gallator.app.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Binder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;

import app.storage.ResourceHolder;
import cz.gallator.app.LauncherActivity;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.intents.IntentAction;
import cz.gallator.store.gp.R;
import tabs.ChromeTabsHelper;
import testing.AppTest;

public class WebViewActivityTest extends AppTest {
    // In-app web page: settings' messages row opens the page on the service host with a web-login token (its cookie kept); blocked URLs are refused; an SMS link without an SMS app shows text and recipient.
    @Test
    public void accountPageLogsInAndRefusesBlockedUrls() throws Exception {
        logIn();
        // Marks the path as blocked on the backend; the URL check below must refuse it.
        backend.blockedUrls.add("/zakazano");
        LauncherActivity l = launch(LauncherActivity.class, null);
        await("homepage", () -> shadowOf(l).peekNextStartedActivity() != null);
        // The extra opens the homepage straight at settings.
        HomepageActivityV3 home = launch(HomepageActivityV3.class, shadowOf(l).getNextStartedActivity().putExtra("target_open_action", IntentAction.Settings));
        home.findViewById(R.id.messages).performClick();
        WebViewActivity web = launch(WebViewActivity.class, shadowOf(home).getNextStartedActivity());
        ShadowWebView wv = shadowOf(web.webView);
        await("page", () -> wv.getLastLoadedUrl() != null);
        Uri u = Uri.parse(wv.getLastLoadedUrl());
        // Comparing host and path ignores scheme and port.
        assertEquals(Uri.parse(backend.url()).getHost() + "/zpravy", u.getHost() + u.getPath());
        assertEquals("web-login", u.getQueryParameter("do"));
        assertEquals(user.id, backend.tokens.get(u.getQueryParameter("access_token")));
        // The same token must be stored as the web cookie for the backend's host.
        assertTrue(ResourceHolder.getLazyInstance().buildCookieHeader(new URL(backend.url() + "/")).contains("web=" + u.getQueryParameter("access_token")));
        // true means the WebView does not load the URL itself.
        assertTrue(wv.getWebViewClient().shouldOverrideUrlLoading(web.webView, backend.url() + "/zakazano"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Unable to browse to url"));
        // With activity checking on, starting an intent that no activity resolves fails, so the
        // SMS link finds no app.
        shadowOf(app).checkActivities(true);
        assertTrue(wv.getWebViewClient().shouldOverrideUrlLoading(web.webView, "sms:123?body=hi"));
        // The fallback quotes the body hi and the number 123 taken from the link.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No app can send the SMS. Send \"hi\" to 123."));
    }

    // Autologin never hands the token to a foreign host.
    @Test
    public void foreignHostGetsNoToken() throws Exception {
        logIn();
        WebViewActivity web = launch(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("requestUrl", "https://otherfileshare.example/p").putExtra("hostByCountry", false));
        await("page", () -> shadowOf(web.webView).getLastLoadedUrl() != null);
        // A foreign host is loaded exactly as given, with no token added.
        assertEquals("https://otherfileshare.example/p", shadowOf(web.webView).getLastLoadedUrl());
    }

    // Custom tabs with autologin: settings' account row opens the screen; once the browser's tabs service is bound, the page opens in a tab with a web-login token and the screen closes.
    @Test
    public void customTabsScreenOpensPageLoggedIn() throws Exception {
        logIn();
        // Registers a fake package called browser as the provider of the custom-tabs service, and
        // makes binding to it return the tabs binder.
        ResolveInfo browser = new ResolveInfo();
        browser.serviceInfo = new ServiceInfo();
        browser.serviceInfo.packageName = browser.serviceInfo.name = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(ChromeTabsHelper.ACTION_SERVICE), browser);
        Binder tabs = new Binder();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ChromeTabsHelper.ACTION_SERVICE).setPackage("browser"), new ComponentName("browser", "browser"), tabs);
        HomepageActivityV3 home = launch(HomepageActivityV3.class, new Intent(app, HomepageActivityV3.class).putExtra("target_open_action", IntentAction.Settings));
        home.findViewById(R.id.user_account).performClick();
        ChromeTabsAutologinActivity a = launch(ChromeTabsAutologinActivity.class, shadowOf(home).getNextStartedActivity());
        // The screen finishes itself once it has opened the page.
        await("page opened", a::isFinishing);
        Intent view = shadowOf(a).getNextStartedActivity();
        // The view intent carries the bound session binder.
        assertEquals(tabs, view.getExtras().getBinder(ChromeTabsHelper.EXTRA_SESSION));
        assertEquals("/muj-ucet", view.getData().getPath());
        assertEquals(user.id, backend.tokens.get(view.getData().getQueryParameter("access_token")));
    }
}
