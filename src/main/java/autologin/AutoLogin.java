package autologin;

import android.content.Context;

import model.ApiError;

import org.json.JSONObject;

import services.ServiceRegistry;

/** Gets a one-time web-login URL for the signed-in session (POST weblogin). */
public class AutoLogin {

    public interface Callback {
        void onResult(Object url);
    }

    public static void request(Context context, final Callback callback) {
        ServiceRegistry.get(context).call("POST", "weblogin", null, null, new ServiceRegistry.Reply() {
            @Override
            public void ok(JSONObject o) {
                callback.onResult(o.optString("url", null));
            }

            @Override
            public void failed(ApiError error) {
                callback.onResult(null);
            }
        });
    }
}
