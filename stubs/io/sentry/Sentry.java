// Stand-in for io.sentry.Sentry: the static entry point to the current hub
package io.sentry;

import io.sentry.android.core.SentryAndroidOptions;

public final class Sentry {
    // Until SentryAndroid.init runs this is a disabled hub (no options): nothing is recorded.
    public static volatile Hub currentHub = new Hub(null, null);

    public interface OptionsConfiguration {
        void configure(SentryAndroidOptions options);
    }

    public static Hub getCurrentHub() {
        return currentHub;
    }
}
