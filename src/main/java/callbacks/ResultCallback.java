/*
 * Two-outcome callback carrying an opaque result plus an HTTP code on success, or a result and an
 * ApiError on failure.
 */
package callbacks;

import model.ApiError;

/**
 * Callback of ApiClient.saveBatch: result is a core.CallbackResult and code the HTTP status; a
 * failure gets null and the parsed error.
 */
public interface ResultCallback {
    void onSuccess(Object result, int code);

    void onFailure(Object result, ApiError error);
}
