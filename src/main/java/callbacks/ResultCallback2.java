/*
 * Generic page callback: the typed result with its count, or the result with an ApiError.
 */
package callbacks;

import model.ApiError;

/**
 * Callback of list loads: the parsed page and its item count, or the error (result may be null).
 */
public interface ResultCallback2<T> {
    void onSuccess(T result, int count);

    void onError(T result, ApiError error);
}
