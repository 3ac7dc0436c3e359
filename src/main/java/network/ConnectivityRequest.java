/*
 * Sends HTTP requests on a shared thread pool through one lazily built client, and hands the
 * status and body to a RequestCallback on the main thread. A caller fills the public fields, then
 * calls execute() to run in the background or run() to run on the current thread. run() builds the
 * URL with getUrl(), attaches cookies from ResourceHolder, sends the request, stores returned
 * cookies, updates timeOffset from the Date header, and caches 2xx GET bodies. When sending or
 * reading fails, a cached body for the same URL is delivered as a 200; otherwise the callback gets
 * onFailure. The client, CACHE and timeOffset are static, so every request shares them.
 */
package network;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import callback.RequestCallback;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.CloseableHttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpDelete;
import cz.msebera.android.httpclient.client.methods.HttpEntityEnclosingRequestBase;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.client.methods.HttpPut;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.client.utils.DateUtils;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;
import cz.msebera.android.httpclient.message.BasicHttpResponse;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.storage.ResourceHolder;
import logging.ErrorLogger;

/**
 * Base of the app's HTTP requests. URL = base + path + query (and, for GET, params). Other methods
 * send params as a JSON body. The callback gets status and body on the main thread.
 */
public class ConnectivityRequest implements Runnable {

    /** Server clock minus device clock in seconds, from the last response's Date header. */
    public static long timeOffset;

    /**
     * An unbounded cached pool: each execute() gets a thread, and idle threads are reused.
     */
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    static CloseableHttpClient client;
    /** Last good GET bodies by URL: the fallback when the network fails. */
    static final Map<String, String> CACHE = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            // Runs after each put. With access order on, the entry dropped when the size reaches
            // 51 is the URL least recently read or written, so at most 50 bodies stay.
            return size() > 50;
        }
    };

    public String baseUrl;
    public String path;
    public String method = "GET";
    public boolean useCache = true;
    public boolean cacheEnabled = true;
    public Map<String, Object> query;
    public Map<String, Object> params;
    public final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Controls only the warning log on failure. The callback is still told either way.
     */
    public boolean reportErrors = true;
    public RequestCallback callback;

    public ConnectivityRequest(String baseUrl, RequestCallback callback) {
        this.baseUrl = baseUrl;
        this.callback = callback;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUrl() {
        StringBuilder url = new StringBuilder(baseUrl == null ? "" : baseUrl);
        if (path != null) {
            url.append(path);
        }
        // Starts with '?' unless the base or path already holds a query, then joins every pair
        // with '&': path "files?x=1" with query {limit=50} gives "files?x=1&limit=50".
        char sep = url.indexOf("?") < 0 ? '?' : '&';
        // Query entries come first. Params join the URL only for GET, since POST and PUT send them
        // as the body.
        for (Map<String, Object> map : new Map[]{query, "GET".equalsIgnoreCase(method) ? params : null}) {
            if (map == null) {
                continue;
            }
            for (Map.Entry<String, Object> e : map.entrySet()) {
                // A null value leaves out the whole pair, key included.
                if (e.getValue() == null) {
                    continue;
                }
                try {
                    url.append(sep).append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                } catch (IOException ignored) { /* UTF-8 always exists */ }
                // Switched after the first pair, so every later pair, across both maps, uses '&'.
                sep = '&';
            }
        }
        return url.toString();
    }

    /** Runs the request on a background thread. */
    public void execute() {
        EXECUTOR.execute(this);
    }

    /** Performs the request on the calling thread. */
    @Override
    public void run() {
        final String url = getUrl();
        final HttpRequestBase request;
        // Unknown method names and null fall back to GET.
        String m = method == null ? "GET" : method.toUpperCase();
        switch (m) {
            case "POST": request = new HttpPost(url); break;
            case "PUT": request = new HttpPut(url); break;
            case "DELETE": request = new HttpDelete(url); break;
            default: request = new HttpGet(url);
        }
        for (Map.Entry<String, String> h : headers.entrySet()) {
            request.setHeader(h.getKey(), h.getValue());
        }
        // Only POST and PUT are entity-enclosing requests among these. Null params still send an
        // empty JSON object.
        if (request instanceof HttpEntityEnclosingRequestBase) {
            String json = params == null ? "{}" : new JSONObject(params).toString();
            ((HttpEntityEnclosingRequestBase) request).setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
        }
        // Both flags must be on and the request must be a GET for the cache to be written or used
        // as a fallback.
        boolean cached = useCache && cacheEnabled && request instanceof HttpGet;
        try {
            // The web-login cookie store (a plain map shared by the request threads): its cookies go
            // out, the answer's Set-Cookie come back in.
            ResourceHolder cookies = ResourceHolder.getLazyInstance();
            // Both cookie calls lock the shared store, so parallel request threads never use it at
            // the same moment.
            synchronized (cookies) {
                cookies.addCookieHeader(url, request);
            }
            CloseableHttpResponse response = client().execute(request);
            try {
                synchronized (cookies) {
                    cookies.storeCookies(url, response);
                }
                Header date = response.getFirstHeader("Date");
                // parseDate returns null for an unparsable value, which leaves timeOffset as it
                // was.
                Date server = date == null ? null : DateUtils.parseDate(date.getValue());
                if (server != null) {
                    // Gives whole seconds, truncated toward zero: a server 30500 ms ahead gives
                    // 30, and one 900 ms behind gives 0.
                    timeOffset = (server.getTime() - System.currentTimeMillis()) / 1000L;
                }
                int code = response.getStatusLine().getStatusCode();
                // Reading the body consumes the entity; a missing entity becomes an empty string.
                String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
                // Only 2xx bodies are stored, so an error page never becomes the offline fallback.
                if (cached && code / 100 == 2) {
                    // Even get() reorders an access-ordered map, so every CACHE access is locked,
                    // reads included.
                    synchronized (CACHE) {
                        CACHE.put(url, body);
                    }
                }
                deliver(request, body, code, response);
            } finally {
                // Closing releases the connection back to the shared client, whatever deliver did.
                response.close();
            }
        } catch (Exception e) {
            // Any exception lands here, including a failed body read. Non-2xx answers do not land
            // here; they go to onResponse.
            String body = null;
            if (cached) {
                synchronized (CACHE) {
                    body = CACHE.get(url);
                }
            }
            if (body != null) {
                // The fallback is reported with code 200, and only the reason phrase "OK (cached)"
                // marks it as not live.
                deliver(request, body, 200, new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK (cached)"));
                return;
            }
            if (reportErrors) {
                ErrorLogger.warning("GallatorAPP", "Request " + m + " " + url + " failed: " + e);
            }
            final RequestCallback cb = callback;
            if (cb != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Status 0 with a null body means no answer was received at all.
                        cb.onFailure(0, null);
                    }
                });
            }
        }
    }

    /**
     * Reads callback once, so the value at delivery time is the one that gets posted.
     */
    void deliver(final HttpRequestBase request, final String body, final int code, final HttpResponse response) {
        final RequestCallback cb = callback;
        if (cb != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    cb.onResponse(request, body, code, response);
                }
            });
        }
    }

    static void post(Runnable r) {
        Looper main = Looper.getMainLooper();
        // Runs inline when already on the main thread, or when there is no main looper; otherwise
        // it queues on the main thread. So a run() called on the main thread delivers before it
        // returns.
        if (main == null || main.getThread() == Thread.currentThread()) {
            r.run();
        } else {
            new Handler(main).post(r);
        }
    }

    /**
     * Synchronized so that concurrent first requests build only one client. The connect timeout is
     * 15 s and the socket read timeout is 60 s.
     */
    static synchronized CloseableHttpClient client() {
        if (client == null) {
            RequestConfig config = RequestConfig.custom().setConnectTimeout(15000).setSocketTimeout(60000).build();
            // Cookies are the app's own store's (ResourceHolder), not the client's.
            client = HttpClientBuilder.create().setDefaultRequestConfig(config).disableCookieManagement().build();
        }
        return client;
    }
}
