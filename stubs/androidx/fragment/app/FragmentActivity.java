// Stand-in for androidx.fragment.app.FragmentActivity: an Activity whose fragments follow its lifecycle
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;

import androidx.activity.OnBackPressedDispatcher;

import java.util.ArrayList;
import java.util.function.BiConsumer;

public class FragmentActivity extends Activity {
    final FragmentManagerImpl fragments = new FragmentManagerImpl(this, null);
    final SparseArray<BiConsumer<Integer, Intent>> results = new SparseArray<>();
    int nextCode = 0xA000;
    OnBackPressedDispatcher backDispatcher;

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    public OnBackPressedDispatcher getOnBackPressedDispatcher() {
        if (backDispatcher == null) {
            backDispatcher = new OnBackPressedDispatcher(() -> {
                if (!fragments.popBackStack()) finish();
            });
        }
        return backDispatcher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created activity gets back the fragments it held in containers, by class and
        // arguments (their back stack is not kept).
        ArrayList<Bundle> saved = savedInstanceState == null ? null : savedInstanceState.getParcelableArrayList("fragments");
        for (int i = 0; saved != null && i < saved.size(); i++) {
            Bundle b = saved.get(i);
            try {
                Fragment f = (Fragment) Class.forName(b.getString("class")).getConstructor().newInstance();
                f.mArguments = b.getBundle("args");
                fragments.add(f, b.getInt("container"), b.getString("tag"));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to instantiate fragment", e);
            }
        }
        fragments.dispatch(1);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<Bundle> saved = new ArrayList<>();
        for (Fragment f : fragments.added) {
            // Fragments without a container, such as shown dialog fragments, are not saved and so
            // do not come back after re-creation, unlike androidx, which restores every added
            // fragment with its own saved state.
            if (f.containerId != 0) {
                Bundle b = new Bundle();
                b.putString("class", f.getClass().getName());
                b.putBundle("args", f.mArguments);
                b.putInt("container", f.containerId);
                b.putString("tag", f.tag);
                saved.add(b);
            }
        }
        outState.putParcelableArrayList("fragments", saved);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views are made once onCreate has returned, so the layout holding the containers exists.
        fragments.dispatch(3);
        fragments.dispatch(4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragments.dispatch(5);
    }

    @Override
    protected void onPause() {
        fragments.dispatch(4);
        super.onPause();
    }

    @Override
    protected void onStop() {
        fragments.dispatch(3);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        fragments.dispatch(0);
        super.onDestroy();
    }

    // Only results of registerForActivityResult launchers are routed here.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BiConsumer<Integer, Intent> r = results.get(requestCode);
        if (r != null) {
            results.remove(requestCode);
            r.accept(resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Only fragments of this manager are asked, so child fragments never add menu items or
        // handle item clicks here, unlike androidx, which passes both on to child fragments too.
        for (Fragment f : fragments.getFragments()) {
            if (f.hasMenu) f.onCreateOptionsMenu(menu, getMenuInflater());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (super.onOptionsItemSelected(item)) return true;
        for (Fragment f : fragments.getFragments()) {
            if (f.hasMenu && f.onOptionsItemSelected(item)) return true;
        }
        return false;
    }
}
