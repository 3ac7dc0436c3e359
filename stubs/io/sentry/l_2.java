// Stand-in for io.sentry.Scope: the hub's mutable context (transaction, session)
package io.sentry;

public class l_2 {
    public Object b;
    public final Object n = new Object();
    public Object d;

    public void a() {
        synchronized (n) {
            b = null;
        }
    }
}
