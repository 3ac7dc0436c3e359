/*
 * onCreate shows a non-cancelable dialog whose three buttons each pass UpdateDialogListener their
 * own number: 1, 2 or 0. startDownload enqueues the APK into the app's external Downloads folder.
 * It then polls progress through a DownloadTracker every 500 ms and registers a receiver for the
 * completion broadcast. When the broadcast for this download id arrives, install stops tracking
 * and hands the file's URI to the installer. Every exit goes through finishUpdate, which sets
 * RESULT_OK only once the installer was started.
 */
package cz.gallator.app.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;

import app.update.DownloadProgressTask;
import app.update.UpdateDialogListener;
import cz.gallator.store.gp.R;
import logging.ErrorLogger;

/**
 * Update screen of side-loaded builds: downloads the APK given as EXTRA_URL through the system
 * DownloadManager, shows its percent and hands the file to the package installer.
 */
public class UpdateActivity extends Activity {
    public static final String EXTRA_URL = "url";
    public static final String APK_TYPE = "application/vnd.android.package-archive";

    public ProgressBar progressBar;
    public TextView progressText;
    public DownloadTracker tracker;
    public Timer timer;
    /**
     * Stays -1 until enqueue assigns an id. The receiver compares the id in each broadcast against
     * it.
     */
    public long downloadId = -1;
    public BroadcastReceiver completeReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        progressBar = findViewById(R.id.progress);
        progressText = findViewById(R.id.progress_text);
        // A determinate 0–100 bar, so the percentages from showProgress map straight onto it.
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        new AlertDialog.Builder(this)
                .setTitle(R.string.update_available)
                .setCancelable(false)
                .setPositiveButton(R.string.update_download, new UpdateDialogListener(this, 1))
                .setNeutralButton(R.string.update_web_page, new UpdateDialogListener(this, 2))
                .setNegativeButton(android.R.string.cancel, new UpdateDialogListener(this, 0))
                .show();
    }

    public void startDownload() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // A missing URL extra, or no DownloadManager service, ends the screen as cancelled without
        // enqueuing anything.
        if (url == null || manager == null) {
            ErrorLogger.log("GallatorAPP", "Update download not possible: " + url);
            finishUpdate(false);
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setMimeType(APK_TYPE)
                .setTitle(getString(R.string.update_available))
                .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        downloadId = manager.enqueue(request);
        // Created after enqueue, because the tracker's query filters on the id enqueue returns.
        tracker = new DownloadTracker(this, manager, downloadId);
        completeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The completion broadcast can belong to a different download, so only the id from
                // enqueue triggers install.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                    install(manager);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The broadcast comes from the system's download provider, another app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(completeReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(completeReceiver, filter);
        }
        // The bar shows 0 at once. The polling task then runs immediately and every 500 ms after
        // that.
        showProgress(0);
        timer = new Timer();
        timer.schedule(new DownloadProgressTask(tracker), 0, 500);
    }

    public final void install(DownloadManager manager) {
        // Polling and the receiver are stopped before the installer starts, so no further progress
        // or completion reaches this screen.
        stopTracking();
        Uri apk = manager.getUriForDownloadedFile(downloadId);
        // DownloadManager returns no URI for a download that did not succeed; that case ends as
        // cancelled.
        if (apk == null) {
            finishUpdate(false);
            return;
        }
        showProgress(100);
        Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(apk, APK_TYPE);
        // The read grant lets the installer open the URI. The new-task flag starts the installer
        // in its own task.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(install);
            finishUpdate(true);
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
            finishUpdate(false);
        }
    }

    /** Percent (0 to 100) of the APK download, on the UI thread. */
    public void showProgress(int percent) {
        progressBar.setProgress(percent);
        progressText.setText(percent + " %");
    }

    public void finishUpdate(boolean ok) {
        setResult(ok ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    public final void stopTracking() {
        // Each resource is nulled after release. stopTracking runs from install and again from
        // onDestroy, and unregistering the same receiver twice would throw.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (tracker != null) {
            tracker.listener = null;
        }
        if (completeReceiver != null) {
            unregisterReceiver(completeReceiver);
            completeReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopTracking();
        super.onDestroy();
    }
}
