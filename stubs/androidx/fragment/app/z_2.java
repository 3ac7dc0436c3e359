// Stand-in for androidx.fragment.app.FragmentManagerImpl (shrunk z): the concrete manager of hosts and child fragments
package androidx.fragment.app;

public class z_2 extends FragmentManager {
    z_2(FragmentActivity activity, Fragment parent) {
        super(activity, parent);
    }
}
