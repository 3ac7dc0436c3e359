/*
 * Base activity for in-app web pages. It builds the page URL by swapping in a host taken from the
 * custom host or the country code, and sets up a WebView that shows load progress in the title,
 * hands sms: links to the messaging app and runs page scripts after each load. It then loads the
 * URL, first fetching a session token when autologin is on. The token is added as access_token
 * only for the known service hosts. Subclasses change behaviour through isAutologinEnabled,
 * shouldOverrideUrl and hidePageChrome.
 */
package cz.gallator.app.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dialogs.CloseClickListener;
import dialogs.DismissClickListener;

import services.ServiceRegistry;

import cz.msebera.android.httpclient.client.utils.URIBuilder;
import cz.gallator.app.activities.ActivityWithBackButton;
import cz.gallator.app.credits.CreditListActivity;
import cz.gallator.store.gp.R;

import model.ApiError;
import api.UserSession;

import session.SessionCallback;

import text.StringUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import ui.DialogUtils;
import ui.Navigator;

import n9.AppInfo;

import country.CountryCodes;

import logging.ErrorLogger;

import browser.ScriptCallbacks;

public abstract class AutologinWebViewActivity extends ActivityWithBackButton {
	/**
	 * Set only when the session request succeeds, so it stays null when autologin is off and
	 * loadUrlWithToken adds no token.
	 */
	public String accessToken;

	/**
	 * Assigned in setupWebView; until then runJavascript does nothing and loadUrlWithToken cannot
	 * load.
	 */
	public WebView webView;

	/**
	 * Called from onPageFinished after each load, so the scripts run again on every page,
	 * including reloads.
	 */
	public void hidePageChrome(WebView webView, String url) {
		// hide the header and footer from the page
		runJavascript("javascript:(function() { document.getElementsByClassName('pg-header')[0].style.display='none';})()");
		runJavascript("javascript:(function() { document.getElementsByClassName('pg-footer')[0].style.display='none';})()");
		// hide the smartbanner
		runJavascript("javascript:(function() { document.getElementsByClassName('smartbanner-container')[0].style.display='none';})()");
		runJavascript("javascript:(function() { document.documentElement.classList.remove('smartbanner-show'); })()");

		// Replaces the loading percentage title that onProgressChanged shows while progress is
		// below 100.
		setTitle(webView.getTitle());
	}

	public String buildUrlForCountry(String url, final int code){
		try {
			URI uri = new URI(url);
			String host = uri.getHost();
			// A custom host wins for every subclass except CreditListActivity, which always uses
			// the country host.
			if (AppInfo.usesCustomHost() && !(this instanceof CreditListActivity)){
				host = Uri.parse(AppInfo.customHost()).getHost();
			} else {
				// Codes other than 1 to 4 keep the URL's own host, or the fallback below if it has
				// none.
				switch (CountryCodes.codeFor(code)) {
					case 3:
					case 4:
						host = "fileshare-net.example";
						break;
					case 1:
						host = "fileshare-sk.example";
						break;
					case 2:
						host = "fileshare-pl.example";
						break;
				}
			}
			String scheme = uri.getScheme();
			if ( StringUtils.isEmpty(scheme) ) {
				scheme = "https";
			}
			if ( StringUtils.isEmpty(host) ) {
				host = "fileshare.example";
			}
			// Passing -1 as the port removes any explicit port from the result.
			final URI builtUri = new URI (scheme, uri.getUserInfo(), host , -1, uri.getPath(), uri.getQuery(), uri.getFragment());
			url = builtUri.toString();
			// Adds do=web-login so the page takes the session token that loadUrlWithToken appends.
			if (isAutologinEnabled()){
				url = Navigator.appendQuery(url, "do=web-login");
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}

		return url;
	}

	/**
	 * Must run before the page can load, because webView is only set here. When autologin is on,
	 * the load waits for the session callback.
	 */
	public void setupWebView(WebView webView, final String url) {
		this.webView = webView;
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView webView, int progress) {
				if (progress < 100) {
					setTitle(String.format(getString(R.string.loading_webpage), progress));
				} // when it is loaded, onPageFinished is called
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
				Uri uri = Uri.parse(url);
				final String scheme = uri.getScheme();
				// An sms URL is split on "?body=". For example, "sms:123?body=hi" gives recipient
				// "123" and body "hi". Without a body it returns false, and the WebView handles
				// the link itself.
				if (scheme != null && scheme.equals("sms")) {
					String[] tmp = uri.getSchemeSpecificPart().split("\\?body=");
					if (tmp.length < 2) {
						return false;
					}
					final String recipient = tmp[0];
					final String body = tmp[1];
					Activity activity = AutologinWebViewActivity.this;
					boolean sent;
					try {
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + recipient));
						intent.putExtra("sms_body", body);
						activity.startActivity(intent);
						sent = true;
					} catch (Exception e) {
						e.printStackTrace();
						sent = false;
					}
					if (!sent){
						// Shows the body and the recipient so the user can send the message by
						// hand.
						DialogUtils.showMessageDialog(activity, String.format(activity.getString(R.string.sms_ability_not_found), body, recipient), DismissClickListener.INSTANCE);
					}
					// Returning true stops the WebView from trying to load the sms link.
					return true;
				}

				return AutologinWebViewActivity.this.shouldOverrideUrl(url);
			}

			@Override
			public void onPageFinished(WebView webView, final String url) {
				super.onPageFinished(webView, url);
				AutologinWebViewActivity.this.hidePageChrome(webView, url);

				// The "#settings" check stops a loop, because loading the URL with the fragment
				// fires onPageFinished again.
				if (url.contains("/nastaveni") && !url.contains("#settings")){
					try {
						URIBuilder builder = new URIBuilder(url);
						builder.setFragment("settings");
						AutologinWebViewActivity.this.webView.loadUrl(builder.toString());
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
				}
			}
		});

		WebSettings webSettings = webView.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUserAgentString(AppInfo.userAgent());

		// The token must be fetched before loading, because loadUrlWithToken reads accessToken.
		if (this.isAutologinEnabled()){
			setTitle(R.string.login_loading);
			ServiceRegistry.get(this).sessions.request(new SessionCallback() {
				@Override
				public void onSuccess(UserSession session) {
					accessToken = (String) session.token;
					loadUrlWithToken(url);
				}

				@Override
				public void onError(ApiError error) {
					// No page loads on failure; the dialog offers to retry or to close.
					DialogUtils.showDialogWithRetry(AutologinWebViewActivity.this, R.string.unable_to_acquire_user_session, new CloseClickListener(this));
				}
			});
		} else {
			loadUrlWithToken(url);
		}
	}

	public boolean shouldOverrideUrl(final String url) {
		return false;
	}

	/**
	 * Returns the index passed to buildUrlForCountry: cs gives 1, sk gives 2, pl gives 3, and any
	 * other language or an error gives 5.
	 */
	public int getCountryIndex() {
		try {
			Locale locale = getResources().getConfiguration().locale;
			if (locale.getLanguage().equals("cs")) {
				return 1;
			}
			if (locale.getLanguage().equals("pl")) {
				return 3;
			}
			if (locale.getLanguage().equals("sk")) {
				return 2;
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return 5;
	}

	/**
	 * If evaluateJavascript throws, it falls back to loading the same text as a javascript: URL.
	 */
	public final void runJavascript(String js) {
		if (webView == null) {
			return;
		}
		try {
			webView.evaluateJavascript(js, ScriptCallbacks.IGNORE_RESULT);
		} catch (Exception e) {
			e.printStackTrace();
			webView.loadUrl(js);
		}
	}

	public boolean isAutologinEnabled() {
		// By default autologin is on only for CreditListActivity; subclasses override this.
		return this instanceof CreditListActivity;
	}

	/**
	 * setParameter replaces any access_token the URL already has. A URL that does not parse is
	 * logged and not loaded.
	 */
	public void loadUrlWithToken(String url) {
		try {
			URIBuilder uriBuilder = new URIBuilder(url);
			if (!StringUtils.isEmpty(accessToken) && isServiceHost(uriBuilder.getHost())) {
				uriBuilder.setParameter("access_token", accessToken);
			}
			webView.loadUrl(uriBuilder.toString());
		} catch (URISyntaxException e) {
			ErrorLogger.log(e);
		}
	}

	private boolean isServiceHost(String host) {
		if (StringUtils.isEmpty(host)) {
			return false;
		}
		final String candidate = host.toLowerCase(Locale.ROOT);
		// The last slot is null when no custom host is used, and the loop skips it.
		final String[] hosts = {"fileshare.example", "fileshare-net.example", "fileshare-sk.example", "fileshare-pl.example",
				AppInfo.usesCustomHost() ? Uri.parse(AppInfo.customHost()).getHost() : null};
		for (String known : hosts) {
			if (StringUtils.isEmpty(known)) {
				continue;
			}
			final String base = known.toLowerCase(Locale.ROOT);
			if (candidate.equals(base) || candidate.endsWith("." + base)) {
				return true;
			}
		}
		return false;
	}
}
