// Stand-in for io.sentry.ScopeCallback: what the hub's configureScope runs on its scope
package io.sentry;

public interface ScopeCallback {
    void run(Scope scope);
}
