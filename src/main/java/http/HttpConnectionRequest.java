/*
 * Builds a GET request for a full URL with both cache flags turned off and the app's User-Agent
 * header set.
 */
package http;

import android.content.Context;

import callback.RequestCallback;
import n9.AppInfo;
import network.ConnectivityRequest;

/**
 * A plain GET of a full URL outside the API (the connectivity probe): no auth, never answered
 * from the cache, so a failure is a real failure.
 */
public class HttpConnectionRequest extends ConnectivityRequest {
    public HttpConnectionRequest(String url, Context context, RequestCallback callback) {
        super(url, callback);
        method = "GET";
        useCache = false;
        cacheEnabled = false;
        // The header value is read from AppInfo.getUserAgent once, at construction.
        headers.put("User-Agent", AppInfo.getUserAgent());
    }
}
