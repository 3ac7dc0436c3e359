/*
 * Fetches one file by its slug through the registry's file service, and rejects a missing slug
 * before any request is made.
 */
package model;

import android.content.Context;

import requests.SlugRequest;
import services.ServiceRegistry;

/** A file opened from outside the lists (intent extra "fli", a deep link by slug). */
public class FileItem extends DownloadItem {

    /** Loads the file of the request's slug; the file or the error reaches the callback. */
    public static void fetch(Context context, SlugRequest request, ServiceRegistry.Callback<DownloadItem> callback) {
        // A null request, a null slug or an empty slug fails at once with a 404 error, delivered
        // on the calling thread.
        if (request == null || request.slug == null || request.slug.isEmpty()) {
            callback.onError(ApiError.from(404, null));
            return;
        }
        ServiceRegistry.get(context).fileService.get(request.slug, callback);
    }
}
