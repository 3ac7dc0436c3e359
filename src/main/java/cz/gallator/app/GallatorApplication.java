/*
 * Application class that starts the app's parts in a fixed order. onCreate sets up logging first,
 * so later failures can be logged. It then applies night mode and creates the service registry.
 * Next it creates the download manager and restores its database for the current user. Last come
 * the custom-tabs helper and the update checker. accountChanged is the entry point that switches
 * the download manager to another account.
 */
package cz.gallator.app;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import app.logging.LoggerSetup;
import app.update.AppUpdateChecker;
import browser.CustomTabsHelper;
import cz.gallator.app.login.LoginManager;
import cz.gallator.app.v3.downloads.v2.DownloadManager2;
import ea.UserInfo;
import services.ServiceRegistry;

/** Sets the app's parts going: logging, services, downloads, custom tabs, update checks. */
public class GallatorApplication extends Application {

    /** App-wide helpers. */
    public static class Services {
        public CustomTabsHelper customTabsHelper;
    }

    public DownloadManager2 downloadManager;
    public Services services;
    public AppUpdateChecker updateChecker;

    public static GallatorApplication get(Context context) {
        return (GallatorApplication) context.getApplicationContext();
    }

    /**
     * Downloads are kept per account: when the signed-in account changes (login, logout), the new
     * one gets its own database, restored, and the service rebound for it.
     */
    public void accountChanged(UserInfo user) {
        DownloadManager2 m = downloadManager;
        // Logout and a missing user both compare as id 0, so switching between two logged-out
        // states does nothing, e.g. manager on 42 and user null switches to 0.
        if (m != null && m.userId != (user != null ? user.id : 0)) {
            // Dropping the old helper before the restore makes the restore open the new user's
            // file rather than reuse the old one.
            m.dbHelper = null;
            m.startRestore(this, user, user != null ? user.id : 0);
            // The service is rebound only when it was already bound; an unbound manager stays
            // unbound.
            if (m.bound) {
                m.bindDownloadService(this);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LoggerSetup.init(this);
        // The settings' dark mode is applied through the night mode (2: night, -1: follow the system).
        AppCompatDelegate.sDefaultNightMode = cz.gallator.app.utils.prefs.Prefs.getBoolean(this, "Gallator_darkModeForced", false) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        ServiceRegistry.get(this);
        // Must exist before startRestore is called on it just below.
        downloadManager = new DownloadManager2(this);
        // Every download needs the restored database, so the restore runs also when logged out;
        // only a logged-in user's interrupted downloads restart.
        UserInfo user = LoginManager.getInstance(this).userInfo;
        downloadManager.startRestore(this, user, user != null ? user.id : 0);
        services = new Services();
        services.customTabsHelper = new CustomTabsHelper(this);
        // Registers itself for the activity lifecycle, checking for updates on each resume.
        updateChecker = new AppUpdateChecker(this);
    }
}
