package updates;

import android.app.Activity;
import android.app.Application;

import common.Utils;

import logging.ErrorLogger;

import n9.AppInfo;

/**
 * Completes an in-app update the store has already downloaded; the app then restarts on the new
 * version. listener is what the restart snackbar's action confirms.
 */
public abstract class AppUpdater {
    public final Listener listener = new Listener() {
        @Override
        public void onConfirm() {
            completeUpdate(null);
        }
    };

    public interface Listener {
        void onConfirm();
    }

    public void completeUpdate(Activity activity) {
        try {
            Application app = activity != null ? activity.getApplication() : (Application) AppInfo.appContext();
            Utils.createUpdateManager(app).completeUpdate();
        } catch (Exception e) {
            ErrorLogger.report(e);
        }
    }
}
