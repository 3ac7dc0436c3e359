/*
 * Static helpers with no state beyond the public KEYS, LINKS and InvalidChars tables, which other
 * code reads directly. Sizes and durations become short display strings. URLs open through
 * ACTION_VIEW, with a Toast when nothing handles them. Download outcomes are shown as a dialog or
 * a Toast, and only on a live activity.
 */
package ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import common.NetworkUtils;
import cz.gallator.store.gp.R;
import model.DownloadItem;

import java.util.Locale;

/**
 * Static UI and format helpers: sizes, times, links and download notices.
 */
public final class Navigator {
    // KEYS[i] names the page at LINKS[i].
    public static String[] KEYS = {"terms", "register", "lost_password"};
    public static String[] LINKS = {"https://files.example/podminky/vseobecne-smluvni-podminky",
            "https://files.example/registrace", "https://files.example/lostpassword"};

    /**
     * Holds the control codes 0 to 31 followed by the printable characters, each greater than the
     * one before, so a new entry must go in at its sorted place.
     */
    public static final class InvalidChars {
        // Sorted, as DownloadTask searches it with Arrays.binarySearch.
        public static int[] codePoints = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20,
                21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, '"', '*', '/', ':', '<', '>', '?', '\\', '|'};
    }

    public static String formatSize(long bytes) {
        // Binary units with the "KB" spelling, e.g. 1536 gives "1.5 KB".
        return formatSize(bytes, 1024, false);
    }

    /**
     * Values below one unit are printed as whole bytes, negatives included, e.g. -5 gives "-5 B".
     * Otherwise the value is divided until it is under one unit or reaches PB, e.g. 5000000 with
     * unit 1000 gives 5000, then 5.0, which prints "5.0 MB".
     */
    public static String formatSize(long bytes, int unit, boolean si) {
        if (bytes < unit) {
            return bytes + " B";
        }
        // si only changes the spelling of the first unit; the divisor always comes from unit.
        String[] units = {si ? "kB" : "KB", "MB", "GB", "TB", "PB"};
        double value = bytes;
        int i = -1;
        // The loop stops at PB even if the value is still at least one unit, so very large sizes
        // print as more than 1000 PB.
        do {
            value /= unit;
            i++;
        } while (value >= unit && i < units.length - 1);
        return String.format(Locale.US, "%.1f %s", value, units[i]);
    }

    /** Unix time in seconds. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static String formatTime(int seconds) {
        // Any remaining seconds are dropped once hours or minutes are non-zero: 59 gives "59 s",
        // 125 gives "2 min", 3600 gives "1 h" and 3725 gives "1 h 2 min".
        int h = seconds / 3600, min = seconds % 3600 / 60;
        if (h == 0 && min == 0) {
            return seconds + " s";
        }
        return h == 0 ? min + " min" : (min == 0 ? h + " h" : h + " h " + min + " min");
    }

    public static void open(Activity activity, String url) {
        openUrl(activity, url);
    }

    public static void openUrl(Activity activity, String url) {
        // A null activity or URL returns without doing anything; only ActivityNotFoundException is
        // caught below.
        if (activity == null || url == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_app_to_open_link, Toast.LENGTH_SHORT).show();
        }
    }

    public static String appendQuery(String url, String query) {
        // The query is appended as given, e.g. "a?x=1" with "y=2" gives "a?x=1&y=2", and "a" gives
        // "a?y=2".
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    public static void setButtonEnabled(boolean enabled, View button) {
        button.setEnabled(enabled);
        // A disabled button is also dimmed to 30% opacity, and an enabled one is set back to full.
        button.setAlpha(enabled ? 1.0f : 0.3f);
    }

    /**
     * The message text is chosen in order: code 402 always shows not_enough_credit even when a
     * message is given, then a non-empty server message, then the generic download_failed text.
     */
    public static void showDownloadError(Activity activity, int code, String message, DownloadItem file) {
        // 6021 (insufficient credit) has its own dialog offering to charge credit.
        if (activity == null || activity.isFinishing() || code == 6021) {
            return;
        }
        String text;
        if (code == 402) {
            text = activity.getString(R.string.not_enough_credit);
        } else if (message != null && !message.isEmpty()) {
            text = message;
        } else {
            text = activity.getString(R.string.download_failed);
        }
        // The title is the file's name when there is one, otherwise the same generic failure
        // string.
        new AlertDialog.Builder(activity)
                .setTitle(file != null && file.name != null ? file.name : activity.getString(R.string.download_failed))
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showDownloadStarted(Activity activity) {
        if (activity != null) {
            Toast.makeText(activity, R.string.download_started, Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }
}
