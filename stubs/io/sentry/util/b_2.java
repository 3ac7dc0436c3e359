// Stand-in for io.sentry.util holder of the scope callback (Sentry's ScopeCallback)
package io.sentry.util;

public final class b_2 {
    public interface a_2 {
        void g(io.sentry.l_2 scope);
    }
}
