/*
 * matches is true for status 403, 404 or 410, or for code not_found or forbidden, and false for a
 * null error.
 */
package services;

import model.ApiError;

/** What to do about an API error. */
public enum ErrorPolicy {
    // The folder is gone or out of reach: falling back to the root folder helps.
    RETRY;

    public boolean matches(ApiError error) {
        if (error == null) {
            return false;
        }
        return error.status == 403 || error.status == 404 || error.status == 410
                || "not_found".equals(error.code) || "forbidden".equals(error.code);
    }
}
