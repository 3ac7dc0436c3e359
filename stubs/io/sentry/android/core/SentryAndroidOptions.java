// Stand-in for io.sentry.android.core.SentryAndroidOptions: only the DSN, which enables Sentry
package io.sentry.android.core;

public class SentryAndroidOptions {
    public String dsn;

    public boolean isEnabled() {
        return dsn != null && !dsn.isEmpty();
    }
}
