package cz.gallator.app.web;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;

import app.storage.ResourceHolder;
import cz.gallator.app.LauncherActivity;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.intents.IntentAction;
import cz.gallator.store.gp.R;
import testing.AppTest;

public class WebViewActivityTest extends AppTest {
    // In-app web page: settings' account row opens the page on the service host with a web-login token (its cookie kept); blocked URLs are refused; an SMS link without an SMS app shows text and recipient.
    @Test
    public void accountPageLogsInAndRefusesBlockedUrls() throws Exception {
        logIn();
        backend.blockedUrls.add("/zakazano");
        LauncherActivity l = launch(LauncherActivity.class, null);
        await("homepage", () -> shadowOf(l).peekNextStartedActivity() != null);
        HomepageActivityV3 home = launch(HomepageActivityV3.class, shadowOf(l).getNextStartedActivity().putExtra("target_open_action", IntentAction.Settings));
        home.findViewById(R.id.user_account).performClick();
        WebViewActivity web = launch(WebViewActivity.class, shadowOf(home).getNextStartedActivity());
        ShadowWebView wv = shadowOf(web.webView);
        await("page", () -> wv.getLastLoadedUrl() != null);
        Uri u = Uri.parse(wv.getLastLoadedUrl());
        assertEquals(Uri.parse(backend.url()).getHost() + "/muj-ucet", u.getHost() + u.getPath());
        assertEquals("web-login", u.getQueryParameter("do"));
        assertEquals(user.id, backend.tokens.get(u.getQueryParameter("access_token")));
        assertTrue(ResourceHolder.getLazyInstance().buildCookieHeader(new URL(backend.url() + "/")).contains("web=" + u.getQueryParameter("access_token")));
        assertTrue(wv.getWebViewClient().shouldOverrideUrlLoading(web.webView, backend.url() + "/zakazano"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Unable to browse to url"));
        shadowOf(app).checkActivities(true);
        assertTrue(wv.getWebViewClient().shouldOverrideUrlLoading(web.webView, "sms:123?body=hi"));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No app can send the SMS. Send \"hi\" to 123."));
    }

    // Autologin never hands the token to a foreign host.
    @Test
    public void foreignHostGetsNoToken() throws Exception {
        logIn();
        WebViewActivity web = launch(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("requestUrl", "https://otherfileshare.example/p").putExtra("hostByCountry", false));
        await("page", () -> shadowOf(web.webView).getLastLoadedUrl() != null);
        assertEquals("https://otherfileshare.example/p", shadowOf(web.webView).getLastLoadedUrl());
    }
}
