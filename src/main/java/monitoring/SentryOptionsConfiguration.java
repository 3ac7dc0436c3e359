package monitoring;

import android.content.Context;

import io.sentry.android.core.e0_2;

/**
 * Sentry setup: the manifest DSN decides (none leaves Sentry disabled); the stand-in keeps no
 * other option, so there is nothing more to set.
 */
public class SentryOptionsConfiguration implements e0_2.OptionsConfiguration {

    public SentryOptionsConfiguration(Context context) {
    }

    @Override
    public void configure(e0_2.Options options) {
    }
}
