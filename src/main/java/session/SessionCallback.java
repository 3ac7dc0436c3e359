/*
 * Callers get either the UserSession on success or the ApiError.
 */
package session;

import api.UserSession;
import model.ApiError;

/**
 * Result of a web-login session request.
 */
public interface SessionCallback {
    void onSuccess(UserSession session);

    void onError(ApiError error);
}
