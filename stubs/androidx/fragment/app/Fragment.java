// Stand-in for androidx.fragment.app.Fragment: a screen part whose FragmentManager drives its lifecycle
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

public class Fragment {
    public Bundle mArguments;
    public boolean mCalled;
    public FragmentManager mFragmentManager;
    public LayoutInflater mLayoutInflater;
    // 0 none, 1 created, 2 view created, 3 activity created, 4 started, 5 resumed
    int state;
    FragmentActivity host;
    FragmentManagerImpl child;
    View view;
    ViewGroup container;
    int containerId;
    String tag;
    boolean hasMenu;
    AnimationInfo anim;

    public static class AnimationInfo {
        public Object mEnterTransition;
        public Object mExitTransition;
    }

    public Fragment() {
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public FragmentActivity getActivity() {
        return host;
    }

    public FragmentActivity requireActivity() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }

    public Context getContext() {
        return host;
    }

    public Context requireContext() {
        return requireActivity();
    }

    public Resources getResources() {
        return requireContext().getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public View getView() {
        return view;
    }

    public FragmentManager getParentFragmentManager() {
        if (mFragmentManager == null) throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        return mFragmentManager;
    }

    public FragmentManager getChildFragmentManager() {
        if (child == null) {
            child = new FragmentManagerImpl(null, this);
            child.state = state;
        }
        return child;
    }

    public AnimationInfo ensureAnimationInfo() {
        if (anim == null) anim = new AnimationInfo();
        return anim;
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        if (this.hasMenu != hasMenu) {
            this.hasMenu = hasMenu;
            if (host != null) host.invalidateOptionsMenu();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        mCalled = true;
    }

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        mLayoutInflater = LayoutInflater.from(requireContext());
        return mLayoutInflater;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        mCalled = true;
    }

    public void onStart() {
        mCalled = true;
    }

    public void onResume() {
        mCalled = true;
    }

    public void onPause() {
        mCalled = true;
    }

    /**
     * This leaves mCalled untouched and the manager never checks it, so an override that skips
     * super.onStop() goes unnoticed here, unlike androidx, which throws in that case.
     */
    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
        mCalled = true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // Works before the fragment has a host: the host is looked up at launch().
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(final ActivityResultContract<I, O> contract,
                                                                     final ActivityResultCallback<O> callback) {
        // Registration is accepted at any point and the pending callback lives only in the
        // activity's results table, unlike androidx, which throws when registering once the
        // fragment is past the created state and keeps registrations across activity re-creation.
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input, Bundle options) {
                FragmentActivity a = host;
                if (a == null) throw new IllegalStateException("Fragment " + Fragment.this + " is not attached; cannot launch");
                int code = a.nextCode++;
                a.results.put(code, (resultCode, data) -> callback.onActivityResult(contract.parseResult(resultCode, data)));
                a.startActivityForResult(contract.createIntent(a, input), code, options);
            }
        };
    }

    // Puts the created view in place; a dialog fragment puts it in its dialog instead.
    void placeView(View v) {
        if (container == null) return;
        if (anim != null && anim.mEnterTransition instanceof Transition) TransitionManager.beginDelayedTransition(container, (Transition) anim.mEnterTransition);
        container.addView(v);
    }

    void removeView() {
        if (container == null || view == null) return;
        if (anim != null && anim.mExitTransition instanceof Transition) TransitionManager.beginDelayedTransition(container, (Transition) anim.mExitTransition);
        container.removeView(view);
    }
}
