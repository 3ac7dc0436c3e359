// Stand-in for io.sentry.Scope: the hub's mutable context (transaction, session)
package io.sentry;

public class Scope {
    public Object transaction;
    public final Object transactionLock = new Object();
    public Object session;

    public void clearTransaction() {
        synchronized (transactionLock) {
            transaction = null;
        }
    }
}
