// Stand-in for io.sentry.android.core.SentryAndroid: init reads the manifest DSN, lets the app configure, installs the hub
package io.sentry.android.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import app.storage.l1_2;

public final class e0_2 {
    static boolean handlerInstalled;

    public interface OptionsConfiguration {
        void configure(Options options);
    }

    public static class Options {
        public String dsn;

        public boolean isEnabled() {
            return dsn != null && !dsn.isEmpty();
        }
    }

    public static synchronized void b(Context context, h_2 logger, OptionsConfiguration configuration) {
        Options options = new Options();
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (meta != null) options.dsn = meta.getString("io.sentry.dsn");
        } catch (PackageManager.NameNotFoundException ignored) {
            // no manifest entry: the configuration alone decides
        }
        configuration.configure(options);
        // a new init replaces the previous hub, as SentryAndroid.init does
        l1_2.current = new l1_2(options, logger);
        if (!options.isEnabled()) {
            logger.a(Log.INFO, "Sentry is disabled: no DSN configured", null);
            return;
        }
        if (!handlerInstalled) {
            handlerInstalled = true;
            final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
                l1_2.c().i(error);
                if (previous != null) previous.uncaughtException(thread, error);
            });
        }
    }
}
