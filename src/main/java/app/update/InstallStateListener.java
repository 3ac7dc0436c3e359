/*
 * Listens to install state updates and offers the restart snackbar once, in the last activity the
 * checker saw resumed.
 */
package app.update;

import android.app.Activity;

import com.google.android.play.core.install.InstallState;

import java.util.Objects;

import com.google.android.play.core.listener.StateUpdatedListener;
import logging.ErrorLogger;

public final class InstallStateListener implements StateUpdatedListener {
    public final AppUpdateChecker checker;


    public InstallStateListener(AppUpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void onStateUpdate(Object installState) {
        AppUpdateChecker checker = this.checker;
        InstallState state = (InstallState) installState;
        // Checked outside the try, so a null checker throws to the caller instead of being
        // reported.
        Objects.requireNonNull(checker);
        try {
            // 11: the update is ready and the app can be restarted
            if (state.installStatus() == 11 && checker.activityRef != null) {
                Activity activity = checker.activityRef.get();
                if (activity != null) {
                    checker.showUpdateSnackbar(activity);
                    // After clearing, get() returns null, so later ready states show nothing until
                    // a new resume stores a fresh reference.
                    checker.activityRef.clear();
                }
            }
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }
}
