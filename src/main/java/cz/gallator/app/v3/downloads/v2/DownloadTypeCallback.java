/*
 * Picks the link method once a lookup result arrives: vipdata if the result contains key,
 * otherwise fast. The choice is stored on the shared callback before the link is requested from
 * the file API, and that callback then handles the answer.
 */
package cz.gallator.app.v3.downloads.v2;

import services.ServiceRegistry;

import ca.ResultCallback;

import requests.UploadBatchRequest;
import data.UploadItem;

import model.ApiError;

/**
 * Chooses the download link method ("vipdata" or "fast") depending on the result for the key.
 */
public class DownloadTypeCallback implements ResultCallback {
    public final DownloadManager2 manager;
    public final String key;
    public final DownloadManager2.DownloadCallbackBase callback;
    public final UploadBatchRequest downloadCallback;

    public DownloadTypeCallback(DownloadManager2 manager, String key, DownloadManager2.DownloadCallbackBase callback, UploadBatchRequest downloadCallback) {
        this.manager = manager;
        this.key = key;
        this.callback = callback;
        this.downloadCallback = downloadCallback;
    }

    @Override
    public void onError(ApiError error) {
        // Errors are forwarded to the callback as a FastDownloadCallback, which reports them and
        // clears the pending mark.
        if (callback != null) {
            ((FastDownloadCallback) callback).onError(error);
        }
    }

    @Override
    public void onResult(UploadItem result) {
        /* The result decides which link method is requested */
        if ( result.contains(key) ) {
            callback.method = "vipdata";
            ServiceRegistry.getInstance(manager.context).fileApi.requestDownloadLink(callback.method, downloadCallback, callback, null);

        } else {
            callback.method = "fast";
            ServiceRegistry.getInstance(manager.context).fileApi.requestDownloadLink(callback.method, downloadCallback, callback, null);
        }
    }

}
