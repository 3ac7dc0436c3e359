/*
 * Runs one of two click actions chosen by the kind tag that each constructor sets. The three
 * Object fields hold that constructor's arguments, and onClick casts them back according to kind.
 * For the intro guide, a tap advances the pager one page; from the second page on, it swaps the
 * guide for the login form and logs that the intro is done. For settings, a tap opens the
 * folder-selection dialog, passing a TaskDispatcher built from the activity and text view.
 */
package login;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import cz.gallator.store.gp.R;

import java.util.Objects;

import analytics.Analytics;
import cz.gallator.app.v3.myfiles.MyFilesFragment;
import app.dispatch.TaskDispatcher;
import intro.IntroPagerAdapter;
import app.settings.SettingsFragment;

public final class GuideClickListener implements View.OnClickListener {
    /**
     * 0 means the guide pager and 1 means settings; any value other than 0 takes the settings
     * branch.
     */
    public final int kind;

    public final Object owner;
    public final Object target;
    public final Object extra;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                LoginGuideFragment fragment = (LoginGuideFragment) this.owner;
                ViewPager viewPager = (ViewPager) this.target;
                IntroPagerAdapter loginAdapter = (IntroPagerAdapter) this.extra;
                Objects.requireNonNull(fragment);
                // This is the page index to move to. From page 0 it is 1, so the pager scrolls to
                // page 1; from page 1 it is 2, which reaches the threshold and leaves the guide.
                int targetCount = viewPager.getCurrentItem() + 1;
                Objects.requireNonNull(loginAdapter);
                if (targetCount >= 2) {
                    FragmentManager fragmentManager = fragment.mFragmentManager;
                    // A detached fragment has no manager, so the swap is skipped but
                    // intro_completed is still logged.
                    if (fragmentManager != null) {
                        BackStackRecord t = new BackStackRecord(fragmentManager);
                        // Uses the standard open animation for the login form coming in.
                        t.mTransition = FragmentTransaction.TRANSIT_FRAGMENT_OPEN;
                        t.replace(R.id.fragment_container, new LoginFormFragment());
                        t.commit();
                    }
                    Analytics.getInstance().logEvent(fragment.getActivity(), "intro_completed");
                } else {
                    viewPager.setCurrentItem(targetCount, true);
                }
                break;
            }
            default: {
                SettingsFragment settings = (SettingsFragment) this.owner;
                Activity activity = (Activity) this.target;
                TextView textView = (TextView) this.extra;
                MyFilesFragment.showSelectFolderDialog(settings.getActivity(), null, new TaskDispatcher(activity, textView), null);
                break;
            }
        }
    }

    public GuideClickListener(SettingsFragment settingsFragment, Activity activity, TextView textView) {
        this.kind = 1;
        this.owner = settingsFragment;
        this.target = activity;
        this.extra = textView;
    }

    public GuideClickListener(LoginGuideFragment loginGuideFragment, ViewPager viewPager, IntroPagerAdapter loginAdapter) {
        this.kind = 0;
        this.owner = loginGuideFragment;
        this.target = viewPager;
        this.extra = loginAdapter;
    }
}
