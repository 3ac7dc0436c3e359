/*
 * Base for the app-level updater that records the installed version code when constructed.
 */
package app.update;

import android.app.Application;

import logging.ErrorLogger;

public abstract class VersionedApp extends updates.AppUpdater {
    /**
     * Stays -1 if the package lookup fails.
     */
    public int versionCode = -1;


    public VersionedApp(Application app) {
        try {
            this.versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.error("ExampleClient", "Failed to get local APK Version");
        }
    }


    /**
     * Empty marker type; ErrorCallbackListener casts it to StartupFlow.UpdateCheck.Callback.
     */
    public interface Callback {
    }
}
