// Stand-in for io.sentry.android.core.SentryAndroid: init reads the manifest DSN, lets the app configure, installs the hub
package io.sentry.android.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import io.sentry.Hub;
import io.sentry.Sentry;

public final class SentryAndroid {
    static boolean handlerInstalled;

    public static synchronized void init(Context context, AndroidLogger logger, Sentry.OptionsConfiguration configuration) {
        SentryAndroidOptions options = new SentryAndroidOptions();
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) options.dsn = meta.getString("io.sentry.dsn");
        } catch (PackageManager.NameNotFoundException ignored) {
            // no manifest entry: the configuration alone decides
        }
        configuration.configure(options);
        // a new init replaces the previous hub, as SentryAndroid.init does
        Sentry.currentHub = new Hub(options, logger);
        if (!options.isEnabled()) {
            logger.log(Log.INFO, "Sentry is disabled: no DSN configured", null);
            return;
        }
        // The handler goes in once per process and is never taken out, whereas the SDK's handler
        // integration registers on each init and puts the previous handler back on close.
        if (!handlerInstalled) {
            handlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                Sentry.getCurrentHub().captureException(error);
                if (previous != null) previous.uncaughtException(thread, error);
            });
        }
    }
}
