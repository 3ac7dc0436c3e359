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
    public Bundle s;
    public boolean Q;
    public z_2 E;
    public LayoutInflater X;
    // 0 none, 1 created, 2 view created, 3 activity created, 4 started, 5 resumed
    int state;
    FragmentActivity host;
    z_2 child;
    View view;
    ViewGroup container;
    int containerId;
    String tag;
    boolean hasMenu;
    AnimationInfo anim;

    public static class AnimationInfo {
        public Object i;
        public Object k;
    }

    public Fragment() {
    }

    public Bundle getArguments() {
        return s;
    }

    public void setArguments(Bundle args) {
        s = args;
    }

    public void C0(Bundle args) {
        setArguments(args);
    }

    public FragmentActivity getActivity() {
        return host;
    }

    public FragmentActivity I() {
        return host;
    }

    public FragmentActivity H0() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }

    public Context getContext() {
        return host;
    }

    public Context K() {
        return host;
    }

    public Context requireContext() {
        return H0();
    }

    public Context y0() {
        return requireContext();
    }

    public Resources S() {
        return requireContext().getResources();
    }

    public String T(int resId) {
        return S().getString(resId);
    }

    public View getView() {
        return view;
    }

    public z_2 P() {
        if (E == null) throw new IllegalStateException("Fragment " + this + " not associated with a fragment manager.");
        return E;
    }

    public FragmentManager J() {
        if (child == null) {
            child = new z_2(null, this);
            child.state = state;
        }
        return child;
    }

    public AnimationInfo H() {
        if (anim == null) anim = new AnimationInfo();
        return anim;
    }

    public void M0(boolean hasMenu) {
        if (this.hasMenu != hasMenu) {
            this.hasMenu = hasMenu;
            if (host != null) host.invalidateOptionsMenu();
        }
    }

    public void c0(Bundle savedInstanceState) {
        Q = true;
    }

    public LayoutInflater t0(Bundle savedInstanceState) {
        X = LayoutInflater.from(requireContext());
        return X;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void Y(Bundle savedInstanceState) {
        Q = true;
    }

    public void o0() {
        Q = true;
    }

    public void m0() {
        Q = true;
    }

    public void l0() {
        Q = true;
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void f0() {
        Q = true;
    }

    public boolean k0(MenuItem item) {
        return false;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // Works before the fragment has a host: the host is looked up at launch().
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(final ActivityResultContract<I, O> contract,
                                                                     final ActivityResultCallback<O> callback) {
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
        if (anim != null && anim.i instanceof Transition) TransitionManager.beginDelayedTransition(container, (Transition) anim.i);
        container.addView(v);
    }

    void removeView() {
        if (container == null || view == null) return;
        if (anim != null && anim.k instanceof Transition) TransitionManager.beginDelayedTransition(container, (Transition) anim.k);
        container.removeView(view);
    }
}
