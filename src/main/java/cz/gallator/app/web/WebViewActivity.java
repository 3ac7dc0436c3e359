/*
 * General in-app browser started through launch or start, which pass the URL, autologin,
 * host-by-country and analytics event extras. onCreate reads them, finishes when no URL is given,
 * and may rewrite the host for the device language before setupWebView loads it. Links are blocked
 * when they contain any entry of AppInfo.blockedUrls. When closeOnHomepage is set, reaching a root
 * path closes the activity. The back and forward buttons are enabled or disabled to match the
 * WebView's history after each load. The event is logged on every resume.
 */
package cz.gallator.app.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;

import cz.gallator.store.gp.R;

import java.util.ArrayList;

import ui.DialogUtils;
import ui.Navigator;

import n9.AppInfo;

import text.StringUtils;

import analytics.Analytics;

import upload.DialogClickListener;

import browser.WebViewNavListener;

public class WebViewActivity extends AutologinWebViewActivity {
	public ImageButton backButton;
	public ImageButton forwardButton;
	public boolean autologin;
	public String eventId;

	public boolean closeOnHomepage;

	public static void start(Context context, String url) {
		// Shortcut with autologin and host-by-country on and no analytics event.
		launch(context, url, true, true, null);
	}

	public static void launch(Context context, String url, boolean autologin, boolean hostByCountry, String eventId) {
		// A null context is ignored, so no activity starts.
		if (context == null) {
			return;
		}

		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("requestUrl", url);
		intent.putExtra("autologin", autologin);
		intent.putExtra("hostByCountry", hostByCountry);
		intent.putExtra("eventId", eventId);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		final Intent intent = getIntent();
		final String url = intent.getStringExtra("requestUrl");
		// This field must be set before setupWebView, because isAutologinEnabled returns it.
		autologin = intent.getBooleanExtra("autologin", true);
		eventId = intent.getStringExtra("eventId");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web_view);
		final boolean byCountry = intent.getBooleanExtra("hostByCountry", true);

		if (url == null){
			finish();
			return;
		}

		// launch does not put this extra, so intents built by it leave this false.
		closeOnHomepage = intent.getBooleanExtra("closeOnHomepage", false);

		// With byCountry false, the URL is used as given and gets no do=web-login query.
		String urlWithAutologin = byCountry?buildUrlForCountry(url, getCountryIndex()): url;

		setupWebView(findViewById(R.id.web_view), urlWithAutologin);

		// web navigation: 0 = back, 1 = forward, 2 = reload
		backButton = findViewById(R.id.back);
		backButton.setOnClickListener(new WebViewNavListener(this, 0));
		forwardButton = findViewById(R.id.forward);
		forwardButton.setOnClickListener(new WebViewNavListener(this, 1));
		ImageButton reloadButton = findViewById(R.id.reload);
		reloadButton.setOnClickListener(new WebViewNavListener(this, 2));

		updateNavigationButtons();
	}

	@Override
	public boolean shouldOverrideUrl(String url) {
		// Uses plain substring matching, so a filter that appears anywhere in the URL blocks it
		// and shows the help dialog.
		for ( String filter : (ArrayList<String>) AppInfo.blockedUrls ) {
			if ( url.contains(filter) ){
				DialogUtils.showErrorDialog(this, R.string.unable_to_browse_to_url, DialogClickListener.OPEN_HELP);
				return true;
			}
		}

		if (closeIfHomepage(url)){
			return true;
		}

		return false;
	}

	@Override
	public boolean isAutologinEnabled() {
		return autologin;
	}

	@Override
	public void hidePageChrome(WebView webView, String url) {
		super.hidePageChrome(webView, url);
		// The homepage check also runs after a load finishes, not only when a link is clicked.
		closeIfHomepage(url);
		updateNavigationButtons();
	}

	public final boolean closeIfHomepage(String url) {
		final Uri uriRaw = Uri.parse(url);
		if ( closeOnHomepage
			 && (StringUtils.isEmpty(uriRaw.getPath()) ||
					 "/".equals(uriRaw.getPath()) )
			) {
			finish();
			return true;
		}

		return false;
	}

	/**
	 * Needs webView and both buttons set; it is called at the end of onCreate and after each
	 * finished page.
	 */
	public final void updateNavigationButtons() {
		Navigator.setButtonEnabled(webView.canGoBack(), backButton);
		Navigator.setButtonEnabled(webView.canGoForward(), forwardButton);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Logged on every resume, so returning to this screen records the event again.
		if ( !StringUtils.isEmpty(eventId) ){
			Analytics.getInstance().logEvent(this, eventId);
		}
	}
}
