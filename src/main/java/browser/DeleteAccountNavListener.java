/*
 * Adds nothing to WebViewNavListener: the same kind codes and click behaviour, under a separate
 * name.
 */
package browser;

import cz.gallator.app.web.AutologinWebViewActivity;

/**
 * Back / forward / reload buttons (0 / 1 / 2) of the web screens that are not a WebViewActivity.
 */
public final class DeleteAccountNavListener extends WebViewNavListener {

    public DeleteAccountNavListener(AutologinWebViewActivity activity, int kind) {
        super(activity, kind);
    }
}
