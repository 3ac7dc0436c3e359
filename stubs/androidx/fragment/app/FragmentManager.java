// Stand-in for androidx.fragment.app.FragmentManager: holds added fragments, runs transactions and moves fragments to the host state
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public abstract class FragmentManager {
    final FragmentActivity activity;
    final Fragment parent;
    final ArrayList<Fragment> added = new ArrayList<>();
    final ArrayList<BackStackRecord> backStack = new ArrayList<>();
    final ArrayList<FragmentOnAttachListener> attachListeners = new ArrayList<>();
    final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    boolean busy;
    int state;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new BackStackRecord(this);
    }

    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).containerId == id) return added.get(i);
        }
        return null;
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(added);
    }

    public void addFragmentOnAttachListener(FragmentOnAttachListener listener) {
        attachListeners.add(listener);
    }

    FragmentActivity host() {
        return parent == null ? activity : parent.host;
    }

    FragmentManager root() {
        return parent == null || parent.mFragmentManager == null ? this : parent.mFragmentManager.root();
    }

    // Work started from inside a lifecycle callback waits until the running work is done.
    void run(Runnable r, boolean queueWhenBusy) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> run(r, queueWhenBusy));
            return;
        }
        FragmentManager root = root();
        if (root.busy) {
            if (queueWhenBusy) root.queue.add(r);
            else r.run();
            return;
        }
        root.busy = true;
        try {
            r.run();
            Runnable next;
            while ((next = root.queue.poll()) != null) next.run();
        } finally {
            root.busy = false;
        }
    }

    void dispatch(int newState) {
        run(() -> moveAll(newState), false);
    }

    boolean popBackStack() {
        if (backStack.isEmpty()) return false;
        BackStackRecord r = backStack.remove(backStack.size() - 1);
        run(() -> r.apply(true), true);
        return true;
    }

    void moveAll(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<>(added)) move(f, newState);
    }

    void add(Fragment f, int containerId, String tag) {
        if (f.mFragmentManager != null && f.mFragmentManager != this) throw new IllegalStateException("Fragment " + f + " is already added to another manager");
        if (added.contains(f)) return;
        f.containerId = containerId;
        f.tag = tag;
        added.add(f);
        move(f, state);
    }

    void remove(Fragment f) {
        if (added.remove(f)) move(f, 0);
    }

    void move(Fragment f, int to) {
        while (f.state < to) {
            switch (f.state) {
                case 0:
                    // Only the attach listeners run here and no onAttach or onDetach is called,
                    // whereas androidx calls onAttach before onCreate and onDetach after
                    // onDestroy.
                    f.mFragmentManager = this;
                    f.host = host();
                    for (FragmentOnAttachListener l : new ArrayList<>(attachListeners)) l.onAttachFragment(this, f);
                    f.mCalled = false;
                    // The arguments are passed as savedInstanceState to onCreate,
                    // onActivityCreated, onCreateView and onViewCreated, so it is non-null on
                    // first creation whenever arguments were set, unlike androidx, which passes
                    // null then and the saved state after re-creation.
                    f.onCreate(f.mArguments);
                    check(f, "onCreate");
                    f.state = 1;
                    break;
                case 1:
                    createView(f);
                    f.state = 2;
                    break;
                case 2:
                    f.mCalled = false;
                    f.onActivityCreated(f.mArguments);
                    check(f, "onActivityCreated");
                    f.state = 3;
                    break;
                case 3:
                    f.mCalled = false;
                    f.onStart();
                    check(f, "onStart");
                    f.state = 4;
                    break;
                default:
                    f.mCalled = false;
                    f.onResume();
                    check(f, "onResume");
                    f.state = 5;
            }
            if (f.child != null) f.child.moveAll(f.state);
        }
        while (f.state > to) {
            int next = f.state == 3 || f.state == 2 ? 1 : f.state - 1;
            if (f.child != null) f.child.moveAll(next);
            switch (f.state) {
                case 5:
                    f.mCalled = false;
                    f.onPause();
                    check(f, "onPause");
                    break;
                case 4:
                    // onStop and onDestroyView are not checked for a super call, unlike androidx,
                    // where skipping it throws SuperNotCalledException; the callbacks that are
                    // checked here throw IllegalStateException instead.
                    f.onStop();
                    break;
                case 3:
                case 2:
                    f.onDestroyView();
                    f.removeView();
                    f.view = null;
                    f.container = null;
                    break;
                default:
                    f.mCalled = false;
                    f.onDestroy();
                    check(f, "onDestroy");
                    f.mFragmentManager = null;
                    f.host = null;
                    f.child = null;
            }
            f.state = next;
        }
    }

    void createView(Fragment f) {
        ViewGroup c = null;
        if (f.containerId != 0) {
            View v = parent == null ? activity.findViewById(f.containerId)
                    : parent.view == null ? null : parent.view.findViewById(f.containerId);
            if (!(v instanceof ViewGroup)) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.containerId) + " for fragment " + f);
            }
            c = (ViewGroup) v;
        }
        f.container = c;
        View v = f.onCreateView(f.onGetLayoutInflater(f.mArguments), c, f.mArguments);
        f.view = v;
        if (v != null) {
            f.placeView(v);
            f.onViewCreated(v, f.mArguments);
        }
    }

    static void check(Fragment f, String name) {
        if (!f.mCalled) throw new IllegalStateException("Fragment " + f + " did not call through to super." + name + "()");
    }
}
