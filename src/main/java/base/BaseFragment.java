/*
 * Base for screens in R.id.fragment_container. Each instance registers an attach listener on the
 * activity's fragment manager once, in onCreate. Attaches, starts and destroys all lead to
 * refreshPrimary, which later compares every BaseFragment with the container's current fragment.
 * It fires onFragmentPrimaryChanged and onVisibilityChanged only for screens whose primary flag
 * flips. close() removes a screen either through the back dispatcher or directly in a transaction.
 */
package base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cz.gallator.app.v3.activity.GallatorFragmentActivity;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.store.gp.R;

import details.DetailFragment;

/**
 * Base of the app's screens in R.id.fragment_container: toolbar and titles, close(), and the
 * hooks telling a screen when it becomes or stops being the container's current fragment.
 */
public abstract class BaseFragment extends DetailFragment implements BackPressHandler {
    public Toolbar toolbar;
    public boolean primary;
    public boolean hooked;

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * Writes to the screen's own toolbar when one is set, and otherwise to the activity title.
     */
    public void setTitle(int titleRes) {
        if (toolbar != null) {
            toolbar.setTitle(titleRes);
        } else if (getActivity() != null) {
            getActivity().setTitle(titleRes);
        }
    }

    public void setToolbarTitle(int titleRes) {
        setTitle(titleRes);
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        if (toolbar == null) {
            return;
        }
        if (!enabled) {
            toolbar.setNavigationIcon(null);
            return;
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        // The up arrow behaves exactly like the activity's system back press.
        toolbar.setNavigationOnClickListener(v -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        setHomeAsUpEnabled(enabled);
    }

    @Override
    public boolean handleBackPressed() {
        return false;
    }

    public String getScreenName() {
        return null;
    }

    public String getAnalyticsName() {
        return null;
    }

    @Override
    public String getFragmentTag() {
        String name = getScreenName();
        // Falls back to the inherited tag when the screen gives no name.
        return name != null ? name : super.getFragmentTag();
    }

    public void onFragmentPrimaryChanged(Fragment fragment, boolean primary) {
    }

    public void onVisibilityChanged(Fragment fragment, boolean visible) {
    }

    public void onChildFragmentAttached(Fragment fragment, boolean dialog) {
    }

    /** Takes this screen away: pops its back stack entry when it is on top, else removes it. */
    public void close() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Posted, since close() may run inside a lifecycle callback of this very transaction.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Checked again because the fragment may have been detached between posting and
            // running.
            if (getActivity() == null) {
                return;
            }
            // Only the container's current fragment is popped through back handling. Any other
            // fragment, such as one no longer on top, is removed in its own transaction.
            if (activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == this) {
                activity.getOnBackPressedDispatcher().onBackPressed();
            } else {
                new BackStackRecord(getParentFragmentManager()).remove(this).commit();
            }
        });
    }

    public GallatorFragmentActivity getGallatorActivity() {
        Activity activity = getActivity();
        // Returns null instead of throwing when the host is another type of activity.
        return activity instanceof GallatorFragmentActivity ? (GallatorFragmentActivity) activity : null;
    }

    public HomepageActivityV3 getMainActivity() {
        Activity activity = getActivity();
        return activity instanceof HomepageActivityV3 ? (HomepageActivityV3) activity : null;
    }

    public HomepageActivityV3 getHomepage() {
        return getMainActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FragmentActivity activity = getActivity();
        // hooked keeps one instance from adding the listener twice if onCreate runs again.
        if (hooked || activity == null) {
            return;
        }
        hooked = true;
        activity.getSupportFragmentManager().addFragmentOnAttachListener((manager, added) -> {
            // Ignores this screen's own attach, and stops reacting once this screen has lost its
            // activity.
            if (getActivity() != null && added != this) {
                // A dialog is not a screen, so it does not push this one away.
                onChildFragmentAttached(added, !(added instanceof DetailFragment));
                refreshPrimary(activity);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshPrimary(getActivity());
    }

    @Override
    public void onDestroy() {
        FragmentActivity activity = getActivity();
        super.onDestroy();
        // primary is cleared so this screen never counts as current again. The refresh then lets
        // the screen left on top become primary.
        primary = false;
        refreshPrimary(activity);
    }

    /** After the pending transaction, tells each screen whether it is now the current one. */
    public static void refreshPrimary(final FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof BaseFragment) {
                    BaseFragment screen = (BaseFragment) f;
                    // A fragment without an activity never counts as current. For example, if A is
                    // current and B replaces it in the container, then after the post A flips to
                    // false and B flips to true, and each gets both hooks with itself as the
                    // argument.
                    boolean now = f == current && screen.getActivity() != null;
                    if (now != screen.primary) {
                        screen.primary = now;
                        screen.onFragmentPrimaryChanged(screen, now);
                        screen.onVisibilityChanged(screen, now);
                    }
                }
            }
        });
    }
}
