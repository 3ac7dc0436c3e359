// Stand-in for androidx.fragment.app.FragmentTransaction: records add/replace/remove ops for one commit
package androidx.fragment.app;

import java.util.ArrayList;

public abstract class FragmentTransaction {
    static final class Op {
        final int cmd; // 1 add, 2 replace, 3 remove
        final Fragment fragment;
        final int containerId;
        final String tag;
        final ArrayList<Fragment> replaced = new ArrayList<>();

        Op(int cmd, Fragment fragment, int containerId, String tag) {
            this.cmd = cmd;
            this.fragment = fragment;
            this.containerId = containerId;
            this.tag = tag;
        }
    }

    final ArrayList<Op> ops = new ArrayList<>();
    boolean addToBackStack;
    boolean committed;
    public static final int TRANSIT_FRAGMENT_OPEN = 4097;

    public int mTransition;

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        ops.add(new Op(1, fragment, containerViewId, null));
        return this;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        ops.add(new Op(1, fragment, containerViewId, tag));
        return this;
    }

    // No container: used by dialog fragments' show().
    FragmentTransaction add(Fragment fragment, String tag) {
        ops.add(new Op(1, fragment, 0, tag));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        ops.add(new Op(2, fragment, containerViewId, null));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(new Op(3, fragment, 0, null));
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        // The name is dropped, unlike androidx, which keeps it on the back stack entry so that a
        // pop can go back to a named entry.
        addToBackStack = true;
        return this;
    }

    public abstract int commit();
}
