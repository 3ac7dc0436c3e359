/*
 * Passes the base URL and callback unchanged to ConnectivityRequest and adds nothing else.
 */
package http;

import callback.RequestCallback;

import network.ConnectivityRequest;

/** A request of api.RequestFactory; the caller sets method, path and cache before execute(). */
public class ApiRequest extends ConnectivityRequest {

    public ApiRequest(String baseUrl, RequestCallback callback) {
        super(baseUrl, callback);
    }
}
