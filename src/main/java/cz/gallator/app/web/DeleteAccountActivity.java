/*
 * Opens the site's contact form with autologin forced on. It fills the subject and description
 * with an account-deletion request, and wires the back, forward and reload buttons to
 * DeleteAccountNavListener.
 */
package cz.gallator.app.web;

import android.os.Bundle;
import android.webkit.WebView;

import cz.gallator.store.gp.R;

import browser.ScriptCallbacks;
import browser.DeleteAccountNavListener;

public class DeleteAccountActivity extends AutologinWebViewActivity {
	public static final int UNUSED_FLAG = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_web_view);

		// Goes through buildUrlForCountry, so the host follows the device language. Because
		// autologin is on, do=web-login is appended.
		final String url = buildUrlForCountry("https://fileshare.example/kontaktni-formular", getCountryIndex());
		this.setupWebView(this.findViewById(R.id.web_view), url);

		// web navigation: 0 = back, 1 = forward, 2 = reload
		this.findViewById(R.id.back).setOnClickListener(new DeleteAccountNavListener(this, 0));
		this.findViewById(R.id.forward).setOnClickListener(new DeleteAccountNavListener(this, 1));
		this.findViewById(R.id.reload).setOnClickListener(new DeleteAccountNavListener(this, 2));
	}

	@Override
	public boolean isAutologinEnabled() {
		return true;
	}

	@Override
	public void hidePageChrome(WebView webView, String url) {
		super.hidePageChrome(webView, url);
		// Runs after every finished page, so the fields are filled again after each reload or
		// navigation. The script's result goes to LOG_RESULT.
		webView.evaluateJavascript(""
				+ "document.querySelector(\"#frm-contactForm-form-subject\").value = \"" + getString(R.string.delete_account_request_title) + "\";"
				+ "document.querySelector(\"#frm-contactForm-form-description\").value = \"" + getString(R.string.delete_account_request_description) + "\""
		, ScriptCallbacks.LOG_RESULT);
	}
}
