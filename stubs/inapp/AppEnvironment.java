// Stand-in for two In-App Messaging / Play Core lambdas: installation-id filter, result dropper
package inapp;

import android.text.TextUtils;
import io.reactivex.functions.Predicate;
import tasks.ReviewCallback;
import tasks.ReviewTask;

public final class AppEnvironment implements Predicate<InstallationResult>, ReviewCallback {
    public static final AppEnvironment VALID_ID = new AppEnvironment();
    public static final AppEnvironment IGNORE_RESULT = new AppEnvironment();

    @Override
    public boolean test(InstallationResult result) {
        return !TextUtils.isEmpty(result.getId()) && !TextUtils.isEmpty(result.getToken().getValue());
    }

    // The review flow tells nothing about what the user did, so its result is dropped.
    @Override
    public void onComplete(ReviewTask task) {
    }
}
