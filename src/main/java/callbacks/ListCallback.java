/*
 * Base class for list results with no-op or routing defaults. onSuccess turns a List result into
 * onChanged. onFailure routes to onError, which by default only logs a warning.
 */
package callbacks;

import logging.ErrorLogger;
import model.ApiError;
import model.DownloadItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Result callback of list requests and tracked lists. Subclasses override any subset, so every
 * method has a default.
 */
public abstract class ListCallback {

    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        if (result instanceof List) {
            // A non-list result, including null, is ignored. The removed list is always passed
            // empty here.
            onChanged((List<DownloadItem>) result, new ArrayList<DownloadItem>());
        }
    }

    public void onFailure(ApiError error) {
        // Overriding only onError is enough to catch failures, because onFailure delegates to it.
        onError(error);
    }

    public void onError(ApiError error) {
        // String.valueOf makes a null error log as "null" instead of throwing.
        ErrorLogger.warn("ListCallback", String.valueOf(error));
    }

    public void onChanged(List<DownloadItem> items, List<DownloadItem> removed) {
    }
}
