/*
 * Gathers app-wide settings as static reads over the shared prefs, plus two holders for what the
 * server config sent: the CURRENT instance's requiredVersion and the static blockedUrls list. Each
 * prefs read passes its own default for a missing key. The host and user-agent helpers take no
 * Context and reach the application through appContext(), which can yield null.
 */
package n9;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import cz.gallator.app.utils.prefs.Prefs;

import model.Folder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings: the prefs-backed switches, the dev-settings API host, and what the server's
 * config says (required version, blocked URLs).
 */
public final class AppInfo {
    public static final String NAME = "Gallator";
    public static final String PREFS_NAME = "gallator_prefs";
    // Free-download wait in seconds (Navigator.now() units), kept bit-reversed.
    public static final int LOGIN_TIMEOUT = Integer.reverse(60);
    public static final String CUSTOM_HOST_KEY = "Gallator_customHost";
    public static AppInfo CURRENT = new AppInfo();
    public static List<String> blockedUrls = new ArrayList<>();

    // Non-empty means the installed version is too old and must be updated (server config).
    public String requiredVersion = "";

    public static boolean isWifiOnly(Context context) {
        return Prefs.getBoolean(context, "Gallator_wifiOnly", false);
    }

    // Scoped storage (Android 10+) ignores a save path chosen per download.
    public static boolean isAskForPathUnavailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static Folder getAutoUploadFolder(Context context) {
        String id = Prefs.getString(context, "Gallator_autoUploadFolderId", null);
        // No stored id means no auto-upload folder; the name and the parent are not read in that
        // case.
        if (id == null) {
            return null;
        }
        Folder folder = new Folder();
        folder.path = id;
        folder.name = Prefs.getString(context, "Gallator_autoUploadFolderName", "");
        // A missing parent leaves parentPath null, so the folder counts as a root.
        folder.parentPath = Prefs.getString(context, "Gallator_autoUploadFolderParent", null);
        return folder;
    }

    public static boolean isAutoUploadEnabled(Context context) {
        return Prefs.getBoolean(context, "Gallator_autoUpload", false);
    }

    public static boolean check(Context context) {
        return isAutoUploadEnabled(context);
    }

    public static boolean isFileDownloadedNotificationEnabled(Context context) {
        // Defaults to on, unlike the other switches here.
        return Prefs.getBoolean(context, "GallatorNotificationOnFileDownloaded", true);
    }

    public static boolean usesCustomHost() {
        return customHost() != null;
    }

    public static String customHost() {
        return customHost(appContext());
    }

    // The API host every HTTP class uses; null until the dev settings (or a runner) store one.
    public static String customHost(Context context) {
        String host = Prefs.getString(context, CUSTOM_HOST_KEY, null);
        // Blank and whitespace-only values count as unset.
        if (host == null || host.trim().isEmpty()) {
            return null;
        }
        host = host.trim();
        // Trims the value, then drops one trailing slash: " h/api/ " becomes "h/api", while "h//"
        // keeps one slash.
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    public static String userAgent() {
        Context context = appContext();
        String version = "?";
        try {
            // If appContext() returned null this line throws, and the catch leaves the version as
            // "?".
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) { /* unknown version */ }
        return NAME + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
    }

    public static String getUserAgent() {
        return userAgent();
    }

    public static Uri getFallbackLocation(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable; the internal
        // files dir is used in that case.
        return Uri.fromFile(dir != null ? dir : context.getFilesDir());
    }

    public static Uri getDefaultDirectory(Context context) {
        String chosen = Prefs.getString(context, "Gallator_downloadDir", null);
        if (chosen != null) {
            // A stored choice wins. Otherwise the public Downloads folder is returned as a file
            // URI.
            return Uri.parse(chosen);
        }
        return Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }

    public static File getStartDirectory(Activity activity) {
        // Takes only the URI's path component, which names a real file only for file URIs.
        return new File(getDefaultDirectory(activity).getPath());
    }

    // The static host/user-agent accessors take no Context, so they read through the application.
    public static Context appContext() {
        try {
            // Reflects on the hidden ActivityThread.currentApplication(). Any failure, including a
            // missing class or method, yields null.
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
