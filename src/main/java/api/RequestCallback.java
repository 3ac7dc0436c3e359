package api;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import model.ApiError;
import services.ServiceRegistry;

/**
 * HTTP handler of a RequestFactory request: a 2xx JSON body goes to the handler's success, any
 * other answer or no answer becomes an ApiError.
 */
public class RequestCallback implements callback.RequestCallback {
    public final RequestFactory factory;
    public final ServiceRegistry.Callback<JSONObject> handler;

    public RequestCallback(RequestFactory factory, ServiceRegistry.Callback<JSONObject> handler) {
        this.factory = factory;
        this.handler = handler;
    }

    @Override
    public void onFailure(int code, Object output) {
        handler.onError(ApiError.from(code, output));
    }

    @Override
    public void onResponse(HttpRequestBase request, Object output, int code, HttpResponse response) {
        if (code / 100 != 2) {
            onFailure(code, output);
            return;
        }
        try {
            handler.onSuccess(new JSONObject(String.valueOf(output)));
        } catch (JSONException e) {
            handler.onError(new ApiError(code, "bad_response", e.getMessage()));
        }
    }
}
