// Stand-in for androidx.fragment.app.BackStackRecord (shrunk b): the same transaction, with replace h and remove g
package androidx.fragment.app;

public class b_2 extends BackStackRecord {
    // Transition constant of the record (4097 open, 8194 close).
    public int f;

    public b_2(z_2 manager) {
        super(manager);
    }

    public b_2 h(int containerViewId, Fragment fragment) {
        replace(containerViewId, fragment);
        return this;
    }

    public b_2 g(Fragment fragment) {
        remove(fragment);
        return this;
    }
}
