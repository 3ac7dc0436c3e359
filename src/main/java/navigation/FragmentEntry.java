/*
 * Gives each screen a back-stack tag. By default the tag is the class's simple name, so all
 * instances of one class share it.
 */
package navigation;

import androidx.fragment.app.Fragment;

/** A screen the homepage can show; its tag names the back stack entry. */
public abstract class FragmentEntry extends Fragment {

    public String getFragmentTag() {
        return getClass().getSimpleName();
    }
}
