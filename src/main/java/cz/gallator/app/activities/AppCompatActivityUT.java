/*
 * Base FragmentActivity that exposes its support fragment manager under a shared name.
 */
package cz.gallator.app.activities;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/** Common base of the app's fragment screens. */
public class AppCompatActivityUT extends FragmentActivity {

    public FragmentManager getFragmentHolder() {
        return getSupportFragmentManager();
    }
}
