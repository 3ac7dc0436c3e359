/*
 * Handles taps on the settings rows. Each listener carries a fixed code, logs a settings_clicked
 * analytics event whose item is NAMES[code], and then acts on that code. Some codes open an
 * activity, logout asks for confirmation first, the storage code toggles a selector view and trash
 * pushes a fragment. Every other code opens PAGES[code] in a web view.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import analytics.Analytics;
import app.trash.TrashFragment;
import cz.gallator.app.credits.CreditListActivity;
import cz.gallator.app.login.LoginActivity;
import cz.gallator.app.login.LoginManager;
import cz.gallator.app.v3.activity.GallatorFragmentActivity;
import cz.gallator.app.web.ChromeTabsAutologinActivity;
import cz.gallator.app.web.DeleteAccountActivity;
import cz.gallator.app.web.WebViewActivity;
import cz.gallator.store.gp.R;
import n9.AppInfo;
import tracking.EventParams;
import ui.DialogUtils;

/**
 * One settings row per code: 0 account page, 1 credit, 2 log out, 3 delete account, 4 support,
 * 5-8 terms pages, 9 storage picker, 10 trash, 11 messages.
 */
public class SettingsClickListener implements View.OnClickListener {
    /**
     * Indexed by code, in the same order as PAGES and the switch cases. A code outside 0 to 11
     * throws here, before any action runs.
     */
    public static final String[] NAMES = {"account", "credit", "logout", "delete_account", "support", "terms",
            "abuse_terms", "privacy", "content_terms", "storages", "trash", "messages"};
    // Web pages of the codes that open one (null for the others).
    public static final String[] PAGES = {"https://fileshare.example/muj-ucet", null, null, null,
            "https://fileshare.example/kontaktni-formular", "https://files.example/podminky/vseobecne-smluvni-podminky",
            "https://files.example/podminky/zneuziti", "https://files.example/podminky/ochrana-osobnich-udaju",
            "https://files.example/podminky/uzivatelsky-obsah", null, null, "https://fileshare.example/zpravy"};

    public final SettingsFragment fragment;
    public final int code;

    public SettingsClickListener(SettingsFragment fragment, int code) {
        this.fragment = fragment;
        this.code = code;
    }

    @Override
    public void onClick(View v) {
        final Context context = v.getContext();
        EventParams.Builder params = new EventParams.Builder();
        params.put("item", NAMES[code]);
        Analytics.getInstance().logEvent(context, "settings_clicked", params);
        switch (code) {
            case 0:
                // The account page opens in the browser's custom tab, logged in; a custom host stands for the service's.
                String page = AppInfo.usesCustomHost() ? AppInfo.customHost() + "/muj-ucet" : PAGES[0];
                context.startActivity(new Intent(context, ChromeTabsAutologinActivity.class).putExtra("url", page));
                return;
            case 1:
                context.startActivity(new Intent(context, CreditListActivity.class));
                return;
            case 2:
                DialogUtils.showConfirmation(context, R.string.logout_confirmation, null, (dialog, which) -> {
                    // Runs only when the confirmation is accepted, and the logout finishes its
                    // call before the login screen is started.
                    LoginManager.getInstance(context).logout();
                    // NEW_TASK together with CLEAR_TASK discards the existing task, so pressing
                    // back on the login screen does not return to the signed-in screens.
                    context.startActivity(new Intent(context, LoginActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                });
                return;
            case 3:
                context.startActivity(new Intent(context, DeleteAccountActivity.class));
                return;
            case 9:
                View selector = fragment.storageSelector;
                // Each tap flips the storage selector between shown and gone.
                selector.setVisibility(selector.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                return;
            case 10:
                // Only an activity of this type can add the trash screen. Under any other host the
                // tap is logged and nothing else happens.
                if (fragment.getActivity() instanceof GallatorFragmentActivity) {
                    ((GallatorFragmentActivity) fragment.getActivity()).addFragmentWithTag(new TrashFragment());
                }
                return;
            default:
                // Reached by codes 4 to 8 and 11, whose PAGES entries are set; all other codes
                // have returned earlier.
                WebViewActivity.start(context, PAGES[code]);
        }
    }
}
