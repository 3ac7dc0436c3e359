/*
 * Timer task that reads the current download's progress from the download manager and posts it as
 * a whole percentage to the update screen on its UI thread. Each run queries once, reads only the
 * cursor's first row and closes the cursor before leaving, including when reading fails.
 */
package app.update;

import android.database.Cursor;

import cz.gallator.app.updater.DownloadTracker;
import cz.gallator.app.updater.UpdateActivity;

import java.util.TimerTask;

import logging.ErrorLogger;
import progress.ProgressRunnable;

public class DownloadProgressTask extends TimerTask {
    public final DownloadTracker state;


    @Override
    public void run() {
        // Nothing is done while no listener is attached; when one is, it must be an
        // UpdateActivity, as the later cast requires.
        if (state.listener != null) {
            Cursor c = null;
            if (state.downloadManager != null) {
                Cursor queried = null;
                try {
                    queried = state.downloadManager.query(state.query);
                } catch (Exception e) {
                    ErrorLogger.error("ExampleClient", "Failed to query Cursor from Download Manager");
                    e.printStackTrace();
                }
                if (queried == null) {
                    ErrorLogger.log("ExampleClient", "getCursor query failed");
                } else if (!queried.moveToFirst()) {
                    ErrorLogger.log("ExampleClient", "getCursor cursor empty");
                    queried.close();
                } else {
                    c = queried;
                }
            }
            Cursor cursor = c;
            if (cursor != null) {
                try {
                    float bytes_downloaded = 0.0f;
                    int bytes_downloaded_column = cursor.getColumnIndex("bytes_so_far");
                    int bytes_total_column = cursor.getColumnIndex("total_size");
                    float downloaded = bytes_downloaded_column >= 0 ? (float) cursor.getInt(bytes_downloaded_column) : 0.0f;
                    // When the total column is absent the total stays 1, so the ratio equals the
                    // byte count and is clamped to 1.
                    float bytes_total = 1.0f;
                    if (bytes_total_column >= 0) {
                        bytes_total = (float) cursor.getInt(bytes_total_column);
                    }
                    // Example: 512 of 2048 bytes gives 0.25, posted as 25. A zero total with bytes
                    // read gives Infinity, clamped to 1 (100); 0/0 gives NaN, which fails the test
                    // below and leaves 0.
                    float ratio = downloaded / bytes_total;
                    // A negative ratio, such as from a negative total, is not accepted, so
                    // progress stays at 0.
                    if (ratio >= 0.0f) {
                        bytes_downloaded = ratio;
                    }
                    if (bytes_downloaded > 1.0f) {
                        bytes_downloaded = 1.0f;
                    }
                    ((UpdateActivity) state.listener).runOnUiThread(new ProgressRunnable((UpdateActivity) state.listener, (int) (100.0f * bytes_downloaded)));
                } catch (Throwable failure) {
                    try {
                        cursor.close();
                    } catch (Throwable closeFailure) {
                        failure.addSuppressed(closeFailure);
                    }
                    throw failure;
                }
            } else {
                return;
            }
            cursor.close();
        }
    }

    public DownloadProgressTask(DownloadTracker tracker) {
        state = tracker;
    }
}
