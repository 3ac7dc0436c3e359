/*
 * Callback for the file-status query: a result item on success or an ApiError.
 */
package ca;

import data.UploadItem;
import model.ApiError;

/**
 * Answer of the file-status query in the download path: the ids eligible for the fast-for-free
 * download, or an error.
 */
public interface ResultCallback {
    void onResult(UploadItem result);

    void onError(ApiError error);
}
