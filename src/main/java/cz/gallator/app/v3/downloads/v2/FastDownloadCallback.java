/*
 * Handles the outcome of a download link request. An error is reported to the download callback
 * with a code and clears the file's pending mark. A received link is written into the task, and
 * startDownload is then called with the application context.
 */
package cz.gallator.app.v3.downloads.v2;

import android.content.Context;

import dialogs.DismissClickListener;

import ba.ErrorType;

import bb.CreditDialogListener;
import bb.DownloadCallback;

import cz.gallator.store.gp.R;

import model.ApiError;
import model.DownloadItem;
import ea.LinkResponse;

import logging.ErrorLogger;

import la.Dialog;
import ui.Navigator;

import analytics.Analytics;

import tracking.EventParams;

public class FastDownloadCallback extends DownloadManager2.DownloadCallbackBase {

    public final DownloadManager2 manager;
    public final Context context;
    public final DownloadItem request;
    public final DownloadTask task;
    public final DownloadCallback callback;
    public final Context appContext;

    public FastDownloadCallback(DownloadManager2 manager, Context context, DownloadItem request, DownloadTask task, DownloadCallback callback, Context appContext) {
        this.manager = manager;
        this.context = context;
        this.request = request;
        this.task = task;
        this.callback = callback;
        this.appContext = appContext;
    }

    @Override
    public void onError(ApiError error) {
        // 6004 is the general failure code; insufficient credit uses 6021 and also shows a dialog
        // offering to charge credit.
        int code = 6004;

        if ( ErrorType.INSUFFICIENT_CREDIT.matches(error) ) {
            code = 6021;
            Dialog.show(appContext,
                    R.string.insufficient_credit,
                    R.string.charge_credit,
                    new CreditDialogListener(appContext, 0),
                    android.R.string.cancel, DismissClickListener.INSTANCE
            );

        } else {
            ErrorLogger.warning("GallatorAPP", "Fast download request failed with error: " + error);
        }

        if ( callback != null ) {
            callback.onError(task, code, ApiError.describe(error, null));
        }

        // The pending mark is cleared on every error, so the same file can be requested again.
        manager.unmarkPending(request);
    }

    @Override
    public void onLinkReceived(LinkResponse gallatorLink, int creditLeft) {
        /* Track download start */
        Analytics analytics = Analytics.getInstance();
        // The start event is logged before the link is checked, so it is recorded even when no
        // link comes back.
        EventParams.Builder params = new EventParams.Builder();
        params.put("content_type", request.contentType);
        params.put("size", Navigator.formatSize(request.size));
        params.put("method", method);
        analytics.logEvent(context, "download_file_started", params);

        // method holds the value chosen before the link request; storing it on the task lets the
        // completion event report it.
        task.downloadMethod = method;

        /* Add download link */
        String downloadLink = gallatorLink.link;
        if ( downloadLink == null ) {
            if ( callback != null ) {
                callback.onError(task, 6023, "No download link returned.");
            }
            manager.unmarkPending(request);
            return;
        }

        task.url = downloadLink;
        manager.startDownload(appContext, task, callback);
    }

}
