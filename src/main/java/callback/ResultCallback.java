/*
 * Callback for the status fetch: a result item on success or an ApiError on failure.
 */
package callback;

import data.UploadItem;
import model.ApiError;

/**
 * Callback of statusService.fetch: the status set of the asked ids, or the error.
 */
public interface ResultCallback {
    void onSuccess(UploadItem result);

    void onFailure(ApiError error);
}
