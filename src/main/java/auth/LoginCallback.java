/*
 * Receives the logged-in user on success, the ApiError on failure, and each change of the loading
 * state.
 */
package auth;

import ea.UserInfo;
import model.ApiError;

/**
 * Outcome of LoginManager.login.
 */
public interface LoginCallback {
    void onLoggedIn(UserInfo userInfo);

    void onLoginFailed(ApiError error);

    void onLoadingChanged(boolean loading);
}
