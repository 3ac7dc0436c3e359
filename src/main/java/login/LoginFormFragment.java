/*
 * Login screen that sets status-bar styling and wires each control to its action. Register, login
 * and lost password map to LoginFormClickListener kinds 0, 1 and 2, and Enter on the login button
 * maps to LoginKeyListener. Repeated taps on the subtitle unlock developer settings, and a terms
 * link is prefetched through custom tabs. As the LoginCallback handed to LoginManager, it forwards
 * each callback to the host activity when that activity implements LoginCallback, and logs
 * logged_in on success.
 */
package login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cz.gallator.app.GallatorApplication;
import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.v3.settings.dev.DevSettingsActivity;
import cz.gallator.store.gp.R;

import model.ApiError;
import ea.UserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import analytics.Analytics;
import auth.LoginCallback;
import browser.CustomTabsHelper;
import n9.AppInfo;
import logging.ErrorLogger;
import ui.Navigator;
import tracking.TrackingEvent;
import ui.Colors;

public class LoginFormFragment extends Fragment implements LoginCallback {
    /**
     * Makes start_screen_viewed fire once per fragment instance, while the "start" screen is
     * logged on every resume.
     */
    public boolean startScreenLogged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = this.getActivity();

		String prefsName = AppInfo.PREFS_NAME;
		// The default is true when the key is absent, so on the first run the flag is written
		// false exactly once.
		if (Prefs.getBoolean(activity, "Gallator_isFirstSession", true)) {
			Prefs.putBoolean(activity, "Gallator_isFirstSession", false);
		}

        Window window = activity.getWindow();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23 on; clearing it gives light
        // status-bar icons over the gradient colour.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        window.setStatusBarColor(Colors.get(activity, R.color.v3_background_gradient_start));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_form, null);

        // Tapping the subtitle repeatedly unlocks the developer settings
        view.findViewById(R.id.subtitle).setOnClickListener(new View.OnClickListener() {
            // The count lives in this listener instance, so it restarts whenever the view is
            // recreated.
            public int counter = 0;

            @Override
            public void onClick(View v) {
                // The check uses the value before the increment. Taps with a count of 0 through 7
                // do nothing, and the ninth tap (count 8) and every later one turn dev mode on,
                // log the change and open dev settings again.
                if (this.counter++ > 7) {
                    Context context = LoginFormFragment.this.getActivity();
                    if (context != null) {
            			String prefsName = AppInfo.PREFS_NAME;
                        Prefs.putBoolean(context, "Gallator_devModeEnabledKey", true);
				        TrackingEvent.Params params = new TrackingEvent.Params();
				        params.put("dev_settings", "on");
				        Analytics.getInstance().logEventWithParams(context, "settings_changed", params);
                        context.startActivity(new Intent(context, DevSettingsActivity.class));
                    }
                }
            }
        });

        TextView registerView = view.findViewById(R.id.register);
        registerView.setText(getResources().getText(R.string.register_underlined));
        // The numbers 0, 1 and 2 used here must match the cases in LoginFormClickListener's
        // switch.
        registerView.setOnClickListener(new LoginFormClickListener(this, 0));

        Button loginButton = view.findViewById(R.id.login);
        loginButton.setOnClickListener(new LoginFormClickListener(this, 1));
        loginButton.setOnKeyListener(new LoginKeyListener(this));

        TextView lostPasswordView = view.findViewById(R.id.lost_password);
        lostPasswordView.setText(getResources().getText(R.string.forgot_password));
        lostPasswordView.setOnClickListener(new LoginFormClickListener(this, 2));

        String agreementText = this.getString(R.string.login_by_using_this_app_you_agree);
        String termsText = this.getString(R.string.login_terms);
        CustomTabsHelper webViewPoweredCardHelper = GallatorApplication.get(this.requireContext()).services.customTabsHelper;
		String url = "https://files.example/podminky/vseobecne-smluvni-podminky";
        Objects.requireNonNull(webViewPoweredCardHelper);
		List urlList = Collections.singletonList(url);
        // Let the custom tab prefetch the terms page
        if (urlList != null && webViewPoweredCardHelper.connected) {
            try {
                ArrayList otherUrls = null;
                if (urlList.size() > 1) {
                    otherUrls = new ArrayList();
                    for (int i = 1; i < urlList.size(); i++) {
                        Bundle otherUrl = new Bundle();
                        // This key is the Custom Tabs extra that lists further likely URLs.
                        otherUrl.putParcelable("android.support.customtabs.otherurls.URL", Uri.parse((String) urlList.get(i)));
                        otherUrls.add(otherUrl);
                    }
                }
				webViewPoweredCardHelper.mayLaunchUrl(Uri.parse((String) urlList.get(0)), null, otherUrls);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }

        // The text is the agreement, one space, then the terms text.
        SpannableString spannableString = new SpannableString(String.format("%s %s", agreementText, termsText));

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                FragmentActivity activity = LoginFormFragment.this.getActivity();
                // Opens the same terms URL that was prefetched above.
                GallatorApplication.get(LoginFormFragment.this.requireContext()).services.customTabsHelper.openUrl(activity, Uri.parse(url));
            	Analytics.getInstance().logEvent(activity, "terms_viewed");
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // Colours and underlines the link from the accent resource each time it is drawn.
                textPaint.setColor(Colors.get(LoginFormFragment.this.requireContext(), R.color.v3_accent));
                textPaint.setUnderlineText(true);
            }
        };

        String[] navigationLinks = Navigator.LINKS;
        // The span covers the first occurrence of termsText. For example, a 30-character agreement
        // puts it at index 31, just after the space.
        int indexOfTerms = spannableString.toString().indexOf(termsText);
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge would not join the
        // link.
        spannableString.setSpan(clickableSpan, indexOfTerms, termsText.length() + indexOfTerms, 33);
        TextView termsView = view.findViewById(R.id.terms);
        termsView.setText(spannableString);
        // Without LinkMovementMethod, the ClickableSpan would not receive taps.
        termsView.setMovementMethod(LinkMovementMethod.getInstance());

        return view;
    }

    @Override
    public void onResume() {
        // Sets the flag the Fragment framework checks after onResume to confirm the lifecycle call
        // was handled.
        mCalled = true;

		Analytics.getInstance().logScreen(this.getActivity(), "start");

        if (!this.startScreenLogged) {
            this.startScreenLogged = true;
            Analytics.getInstance().logEvent(this.getActivity(), "start_screen_viewed");
        }
    }

    @Override
    public void onLoggedIn(UserInfo userInfo) {
        Activity activity = this.getActivity();
        // If the host doesn't implement LoginCallback, the result is dropped, though logged_in is
        // still logged below.
        if (activity instanceof LoginCallback) {
            ((LoginCallback) activity).onLoggedIn(userInfo);
        }
        Analytics analytics = Analytics.getInstance();
        Activity activity2 = this.getActivity();
        TrackingEvent.Params bundle = new TrackingEvent.Params();
        bundle.put("method", "auth");
        analytics.logEventWithParams(activity2, "logged_in", bundle);
    }

    @Override
    public void onLoginFailed(ApiError error) {
        Activity activity = this.getActivity();
        if (activity instanceof LoginCallback) {
            ((LoginCallback) activity).onLoginFailed(error);
        }
    }

    @Override
    public void onLoadingChanged(boolean keepLoading) {
        Activity activity = this.getActivity();
        if (activity instanceof LoginCallback) {
            ((LoginCallback) activity).onLoadingChanged(keepLoading);
        }
    }
}
