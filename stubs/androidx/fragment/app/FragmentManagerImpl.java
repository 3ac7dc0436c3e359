// Stand-in for androidx.fragment.app.FragmentManagerImpl: the concrete manager of hosts and child fragments
package androidx.fragment.app;

public class FragmentManagerImpl extends FragmentManager {
    FragmentManagerImpl(FragmentActivity activity, Fragment parent) {
        super(activity, parent);
    }
}
