/*
 * Holds the confirm action that finishes a downloaded in-app update, and a method that sends a
 * synthetic downloaded state to InstallStateListener so the restart prompt appears.
 */
package updates;

import android.app.Activity;
import android.app.Application;

import com.google.android.play.core.install.InstallState;

import app.update.AppUpdateChecker;
import app.update.InstallStateListener;
import common.Utils;

import logging.ErrorLogger;

import n9.AppInfo;

/**
 * In-app update the store has already downloaded (status 11): completeUpdate(activity), called on
 * a resume that finds it, offers the restart snackbar through the install-state listener; listener
 * is what its action confirms, completing the update so the app restarts on the new version.
 */
public abstract class AppUpdater {
    public final Listener listener = new Listener() {
        @Override
        public void onConfirm() {
            try {
                // The update manager is built from the application context, so confirming needs no
                // live activity. Any exception, such as one thrown when no downloaded update is
                // present, is reported and swallowed.
                Utils.createUpdateManager((Application) AppInfo.appContext()).completeUpdate();
            } catch (Exception e) {
                ErrorLogger.report(e);
            }
        }
    };

    public interface Listener {
        void onConfirm();
    }

    public void completeUpdate(Activity activity) {
        // This must be an AppUpdateChecker or the cast throws ClassCastException; the status-11
        // state is built locally rather than received from the store.
        new InstallStateListener((AppUpdateChecker) this).onStateUpdate(new InstallState(11));
    }
}
