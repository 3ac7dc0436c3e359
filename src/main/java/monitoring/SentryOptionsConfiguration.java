package monitoring;

import android.content.Context;
import android.content.pm.PackageInfo;

import env.AppEnvironment;
import io.sentry.android.core.e0_2;

/**
 * Sentry setup: the manifest DSN (none leaves Sentry disabled), the backend environment, the
 * release as versionName+versionCode, and stack traces on messages.
 */
public class SentryOptionsConfiguration implements e0_2.OptionsConfiguration {
    public final Context context;

    public SentryOptionsConfiguration(Context context) {
        this.context = context;
    }

    @Override
    public void configure(e0_2.Options options) {
        options.setEnvironment(AppEnvironment.DEFAULT.getName());
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            options.setRelease(context.getPackageName() + "@" + pi.versionName + "+" + pi.versionCode);
        } catch (Exception e) {
            // unknown version: events go without a release
        }
        options.setAttachStacktrace(true);
    }
}
