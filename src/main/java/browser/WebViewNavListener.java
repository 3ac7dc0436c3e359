/*
 * Maps a toolbar button to a WebView navigation step on the activity's web view. Afterwards it
 * asks a WebViewActivity to refresh its button states.
 */
package browser;

import android.view.View;
import android.webkit.WebView;

import cz.gallator.app.web.AutologinWebViewActivity;
import cz.gallator.app.web.WebViewActivity;

/**
 * Back (0), forward (1) and reload (2) buttons of a web screen.
 */
public class WebViewNavListener implements View.OnClickListener {
    public final AutologinWebViewActivity activity;
    public final int kind;

    public WebViewNavListener(AutologinWebViewActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        WebView webView = activity.webView;
        // Before the web view is set up the click does nothing, and the button states are not
        // refreshed either.
        if (webView == null) {
            return;
        }
        if (kind == 0) {
            // Back and forward only move when history allows, so a click at either end of the
            // history changes nothing.
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (kind == 1) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else {
            webView.reload();
        }
        // Only WebViewActivity has the button states to refresh.
        if (activity instanceof WebViewActivity) {
            ((WebViewActivity) activity).updateNavigationButtons();
        }
    }
}
