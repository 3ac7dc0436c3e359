/*
 * Receives the result of one HTTP request. Either onFailure runs with a code and output, or
 * onResponse runs with the request, body, status code and raw response.
 */
package callback;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

/**
 * Outcome of one HTTP request. output is the response body as text (null when there was none).
 */
public interface RequestCallback {
    // The request threw before any response arrived; code is the status known so far (0 if none).
    void onFailure(int code, Object output);

    void onResponse(HttpRequestBase request, Object output, int code, HttpResponse response);
}
