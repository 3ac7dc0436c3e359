/*
 * Probes whether the network answers, when a preference allows it and a tracked download reports
 * status 6008 or 6009 or the last probe failed. The constructor builds one HTTP request and its
 * callback, and run() scans the download manager and then reuses that request. The callback writes
 * networkUnreachable and the next run() reads it, so the two share that field across calls. After
 * each probe the activity is told the check finished, then a message dialog is shown or the
 * activity is finished.
 */
package app.connectivity;

import android.app.Activity;
import android.os.Process;

import dialogs.DismissClickListener;

import callback.RequestCallback;

import core.ActivityHelper;
import n9.AppInfo;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.v3.downloads.LocalFilesActivity;
import cz.gallator.app.v3.downloads.v2.DownloadManager2;
import cz.gallator.store.gp.R;

import network.ConnectivityRequest;
import http.HttpConnectionRequest;

import java.util.Map;

import model.DownloadItem;

import ya.DownloadEntry;

import ui.DialogUtils;

public abstract class ConnectivityCheckTask implements Runnable {

    public final Activity activity;
    /**
     * Written by every probe result and read by run(). While it is true, each run probes again
     * even when no download is in an error status. It starts false, so the first run needs such a
     * status.
     */
    public boolean networkUnreachable = false;
    public final ConnectivityRequest connectivityRequest;

    public ConnectivityCheckTask(Activity activity) {
        this.activity = activity;

        // The dev settings' custom host (this machine's backend when one is set) answers the probe too.
        String req = (AppInfo.usesCustomHost() ? AppInfo.customHost() : "http://connectivitycheck.android.com") + "/generate_204";
        // Transport failures and non-204 responses both end in handleResult, the one place where
        // the outcome is acted on.
        RequestCallback resultCallback = new RequestCallback() {

            @Override
            public void onFailure(int code, Object output) {
                handleResult(true);
            }

            @Override
            public void onResponse(HttpRequestBase uriRequest, Object output, int code, HttpResponse httpResponse) {
                // Only a 204 counts as reachable. Any other response code, such as a captive
                // portal's 200, counts as unreachable.
                handleResult(code != 204);
            }

            public final void handleResult(boolean isExceptionThrown) {
                networkUnreachable = isExceptionThrown;
                // This check is only run on behalf of LocalFilesActivity.
                LocalFilesActivity localFilesActivity = (LocalFilesActivity) ConnectivityCheckTask.this.activity;
                localFilesActivity.onConnectivityChecked();
                // When the network is unreachable the activity stays open and shows a message.
                // When it is reachable, the helper finishes its work for the activity before the
                // activity itself is finished.
                if (isExceptionThrown) {
                    DialogUtils.showMessage(localFilesActivity, R.string.network_unreachable, DismissClickListener.INSTANCE);
                } else {
                    ActivityHelper helper = ActivityHelper.getInstance(localFilesActivity);
                    if (helper != null) {
                        helper.onFinish(localFilesActivity);
                    }
                    localFilesActivity.finish();
                }
            }

        };
        connectivityRequest = new HttpConnectionRequest(req, activity, resultCallback);
        connectivityRequest.reportErrors = false;
    }

    @Override
    public void run() {
        // Lowers the priority of the thread that calls run, so the scan and the probe yield to
        // other work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);

        Activity activity = this.activity;
        String appName = AppInfo.NAME;
        // An unset preference reads as true, so the check is on by default.
        if (!Prefs.getBoolean(activity, "GallatorNotificationOnConnectionLostKey", true)) {
            return;
        }
        DownloadManager2 downloadManager = DownloadManager2.getInstance(this.activity);
        if (this.activity == null || downloadManager == null) {
            return;
        }

        // The check runs again when a download reports status 6008 or 6009, or the last check failed.
        boolean run = false;
        // Stops at the first matching status and skips null entries and items. Example: statuses
        // 0, 6009, 6008 in iteration order set run on the second entry and never read the third.
        if (downloadManager.tasksById.size() >= 1)
            for (Map.Entry<String, DownloadEntry> it : downloadManager.tasksById.entrySet()) {
                DownloadEntry next = it.getValue();
                if (next != null) {
                    DownloadItem task = next.item;
                    if (task != null) {
                        final int currentErrorCode = task.getStatus(downloadManager.context);
                        if (currentErrorCode == 6008) {
                            run = true;
                            break;
                        } else if (currentErrorCode == 6009) {
                            run = true;
                            break;
                        }
                    }
                }
            }

        // Example: a probe that got 200 sets the flag, so the next run probes even with no error
        // statuses. Once a 204 clears the flag, probing again needs a 6008 or 6009 status.
        if (run || networkUnreachable)
            connectivityRequest.run();
    }
}
