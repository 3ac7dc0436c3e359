// Stand-in for androidx.fragment.app.BackStackRecord: a transaction bound to one manager, reversible by back
package androidx.fragment.app;

import java.util.ArrayList;

public class BackStackRecord extends FragmentTransaction {
    final FragmentManager manager;

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    @Override
    public int commit() {
        if (committed) throw new IllegalStateException("commit already called");
        committed = true;
        manager.run(() -> apply(false), true);
        return addToBackStack ? manager.backStack.size() : -1;
    }

    void apply(boolean pop) {
        FragmentManager m = manager;
        if (!pop) {
            for (Op op : ops) {
                if (op.cmd == 3) {
                    m.remove(op.fragment);
                    continue;
                }
                if (op.cmd == 2) {
                    op.replaced.clear();
                    for (Fragment f : new ArrayList<>(m.added)) {
                        if (f.containerId == op.containerId && f != op.fragment) {
                            op.replaced.add(f);
                            m.remove(f);
                        }
                    }
                }
                m.add(op.fragment, op.containerId, op.tag);
            }
            if (addToBackStack) m.backStack.add(this);
            return;
        }
        for (int i = ops.size() - 1; i >= 0; i--) {
            Op op = ops.get(i);
            if (op.cmd == 3) {
                m.add(op.fragment, op.fragment.containerId, op.fragment.tag);
                continue;
            }
            m.remove(op.fragment);
            for (Fragment f : op.replaced) m.add(f, op.containerId, f.tag);
        }
    }
}
