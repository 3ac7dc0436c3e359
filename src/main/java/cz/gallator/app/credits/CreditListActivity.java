/*
 * Web screen for the credit page. The URL is built from the base address and the country index,
 * then loaded into the layout's web view. The back, forward and reload buttons are wired to
 * navigation listeners with kinds 0, 1 and 2.
 */
package cz.gallator.app.credits;

import android.os.Bundle;

import browser.DeleteAccountNavListener;

import cz.gallator.app.web.AutologinWebViewActivity;
import cz.gallator.store.gp.R;

/**
 * Web page of the account's credit overview and top-up, opened with the session token.
 */
public class CreditListActivity extends AutologinWebViewActivity {
    /** The page; its host is replaced by the country host (the custom host does not apply here). */
    public static final String CREDIT_URL = "https://fileshare.example/kredit";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls, which would otherwise find no views.
        setContentView(R.layout.activity_web_view);
        // The country index picks the host, so a different index loads the same path on another
        // host.
        setupWebView(findViewById(R.id.web_view), buildUrlForCountry(CREDIT_URL, getCountryIndex()));
        // web navigation: 0 = back, 1 = forward, 2 = reload
        findViewById(R.id.back).setOnClickListener(new DeleteAccountNavListener(this, 0));
        findViewById(R.id.forward).setOnClickListener(new DeleteAccountNavListener(this, 1));
        findViewById(R.id.reload).setOnClickListener(new DeleteAccountNavListener(this, 2));
    }
}
