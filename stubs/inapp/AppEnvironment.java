// Stand-in for two In-App Messaging / Play Core lambdas: installation-id filter, result dropper
package inapp;

import android.text.TextUtils;
import io.reactivex.functions.Predicate;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.TaskImpl;

public final class AppEnvironment implements Predicate<InstallationResult>, OnCompleteListener {
    public static final AppEnvironment VALID_ID = new AppEnvironment();
    public static final AppEnvironment IGNORE_RESULT = new AppEnvironment();

    @Override
    public boolean test(InstallationResult result) {
        return !TextUtils.isEmpty(result.getId()) && !TextUtils.isEmpty(result.getToken().getValue());
    }

    // The review flow tells nothing about what the user did, so its result is dropped.
    @Override
    public void onComplete(TaskImpl task) {
    }
}
