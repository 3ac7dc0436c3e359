/*
 * Hooks into Sentry's Android setup as an options callback that changes nothing, so initialization
 * keeps the options Sentry built itself.
 */
package monitoring;

import android.content.Context;

import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroidOptions;

/**
 * Sentry setup: the manifest DSN decides (none leaves Sentry disabled); the stand-in keeps no
 * other option, so there is nothing more to set.
 */
public class SentryOptionsConfiguration implements Sentry.OptionsConfiguration {

    /**
     * The Context is accepted but not kept.
     */
    public SentryOptionsConfiguration(Context context) {
    }

    @Override
    public void configure(SentryAndroidOptions options) {
    }
}
