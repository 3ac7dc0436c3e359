/*
 * Activity that hosts fragments in a single container and switches them there. Detail fragments
 * are added with enter and exit transitions anchored on a tapped card. Other fragments are added
 * under their own tag or swap the container content. Activity results are forwarded to every
 * fragment, and the back press is routed through a DetailFragment shown in the container. Each
 * transaction method logs any exception instead of throwing it.
 */
package cz.gallator.app.v3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Transition;

import cz.gallator.app.activities.AppCompatActivityUT;
import cz.gallator.store.gp.R;

import details.DetailFragment;

import java.util.List;

import logging.ErrorLogger;

import transitions.ViewTransition;

public class GallatorFragmentActivity extends AppCompatActivityUT implements FragmentOnAttachListener {

    /**
     * Both transitions are anchored on the same card view and last 200 ms; the fragment is added
     * on top of the container content.
     */
    public void showFileDetail(final View cardView, final DetailFragment detailFragment) {
        try {
            final Transition slideEnter = new ViewTransition(cardView);
            slideEnter.mDuration = 200;
            detailFragment.ensureAnimationInfo().mEnterTransition = slideEnter;
            final Transition slideExit = new ViewTransition(cardView);
            slideExit.mDuration = slideEnter.mDuration;
            detailFragment.ensureAnimationInfo().mExitTransition = slideExit;
            final FragmentManager manager = getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fragment_container, detailFragment);
            // The back stack entry lets a back press remove the detail fragment and reverse its
            // transition.
            transaction.addToBackStack("file_detail");
            transaction.commit();
        } catch (final Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Stacks the fragment over the current container content, so it can later be found by its tag.
     */
    public void addFragmentWithTag(final navigation.FragmentEntry fragment) {
        try {
            final FragmentManager manager = getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            // The fragment and its back stack entry are both named by the fragment's own tag.
            transaction.add(R.id.fragment_container, fragment, fragment.getFragmentTag());
            transaction.addToBackStack(fragment.getFragmentTag());
            transaction.commit();
        } catch (final Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Unlike the add methods, no back stack entry is recorded, so back cannot restore the replaced
     * fragment.
     */
    public void replaceFragment(final Fragment fragment) {
        try {
            final FragmentManager manager = getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commit();
        } catch (final Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final FragmentManager manager = getSupportFragmentManager();
        final List<Fragment> fragments = manager.getFragments();
        // Every fragment the manager holds receives each result, whatever the request code; each
        // fragment must ignore codes it did not start.
        for (final Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment shown in the container decides the behaviour; if it is a DetailFragment
        // that does not handle the press itself, the dispatcher processes the press.
        final Fragment currentFragment = getCurrentFragment();
        if (currentFragment instanceof DetailFragment) {
            if (!((DetailFragment) currentFragment).handlesBackPress()) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FragmentManager mgr = getSupportFragmentManager();
        // Registers this activity so onAttachFragment is called for each fragment this manager
        // attaches.
        mgr.addFragmentOnAttachListener(this);
    }

    @Override
    public void onAttachFragment(final FragmentManager fragmentManager, final Fragment addedFragment) {
    }

    /**
     * Looks up the fragment shown in the shared container by its view id.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
