/*
 * Creates ApiRequest objects for an endpoint key on the client's base URL, authorized through the
 * client.
 */
package api;

import callback.RequestCallback;
import http.ApiRequest;

/**
 * Builds API requests on the client's base URL for the endpoint key, with its auth and User-Agent
 * headers and the callback attached. The caller sets method, path and cache.
 */
public class RequestFactory {
    public final ApiClient client;

    public RequestFactory(ApiClient client) {
        this.client = client;
    }

    public String baseUrl(String endpointKey) {
        return client.baseUrl(endpointKey);
    }

    public ApiRequest create(String endpointKey, RequestCallback callback) {
        // authorize accepts it because ApiRequest is a ConnectivityRequest subtype.
        return client.authorize(new ApiRequest(baseUrl(endpointKey), callback));
    }
}
