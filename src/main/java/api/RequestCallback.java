/*
 * Adapts the HTTP layer's callback to JSON results. onResponse checks the status class, parses the
 * text body and calls ok; every failure path ends in failed. Subclasses override ok and failed to
 * handle the outcome themselves.
 */
package api;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import model.ApiError;
import services.ServiceRegistry;

/**
 * HTTP handler of an API request: a 2xx JSON body (none reads as {}) goes to ok, any other answer,
 * no answer or a body that does not parse becomes an ApiError for failed. Both default to handler.
 */
public class RequestCallback implements callback.RequestCallback {
    public final ServiceRegistry.Callback<JSONObject> handler;

    public RequestCallback(RequestFactory factory, ServiceRegistry.Callback<JSONObject> handler) {
        this.handler = handler;
    }

    public void ok(HttpRequestBase request, JSONObject body, int code) throws JSONException {
        handler.onSuccess(body);
    }

    public void failed(ApiError error) {
        handler.onError(error);
    }

    @Override
    public void onFailure(int code, Object output) {
        failed(ApiError.from(code, output));
    }

    @Override
    public void onResponse(HttpRequestBase request, Object output, int code, HttpResponse response) {
        // Integer division groups codes by hundred: 204 / 100 is 2 and goes on, while 404 / 100 is
        // 4 and fails.
        if (code / 100 != 2) {
            onFailure(code, output);
            return;
        }
        try {
            String text = output == null ? "" : output.toString().trim();
            ok(request, text.isEmpty() ? new JSONObject() : new JSONObject(text), code);
        } catch (JSONException e) {
            failed(new ApiError(code, "bad_response", e.getMessage()));
        }
    }
}
