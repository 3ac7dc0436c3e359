/*
 * Gives a callback either the url unchanged or the url with an access_token query parameter taken
 * from a freshly requested session. Which one depends on whether the url points at the configured
 * custom host.
 */
package autologin;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import api.UserSession;
import cz.gallator.app.login.LoginManager;
import model.ApiError;
import n9.AppInfo;
import services.ServiceRegistry;
import session.SessionCallback;
import ui.Navigator;

/** Logs a page of the API host in: the url with a one-time access token for the signed-in session. */
public class AutoLogin {

    public interface Callback {
        void onResult(Object url);
    }

    // Other hosts, no login or a failed token request: the url as it is.
    public static void request(Context context, final String url, final Callback callback) {
        String host = AppInfo.customHost(context);
        // Each of these cases answers immediately, without a request: a null url, no custom host,
        // no signed-in session, or a url whose host differs from the custom host's host.
        if (url == null || host == null || LoginManager.getSession(context) == null
                || !TextUtils.equals(Uri.parse(host).getHost(), Uri.parse(url).getHost())) {
            callback.onResult(url);
            return;
        }
        ServiceRegistry.get(context).sessions.request(new SessionCallback() {
            @Override
            public void onSuccess(UserSession userSession) {
                // The token is percent-encoded so that characters in it cannot break the query.
                callback.onResult(Navigator.appendQuery(url, "access_token=" + Uri.encode(userSession.token)));
            }

            @Override
            public void onError(ApiError error) {
                callback.onResult(url);
            }
        });
    }
}
