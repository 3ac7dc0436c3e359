/*
 * Picks the parser by the request URL's path suffix: batch-list responses become a
 * BatchListResponse with paging info, file-list responses a FileListResponse of parsed files, and
 * any other path passes the raw JSON body through. JSON errors thrown while parsing are caught by
 * the base class and reported as failures.
 */
package api;

import callbacks.ListCallback;

import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

import model.ApiError;
import model.BatchListItem;
import model.BatchListResponse;
import model.FileListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import paging.PageResult;

import services.ServiceRegistry;

import java.util.Date;

/**
 * Turns an ApiClient response into the model of its listing (batch-list, file-list) for a
 * ListCallback; failures become an ApiError. Runs on the main thread, as the request delivers.
 */
public class ApiResponseHandler extends RequestCallback {
    public final ListCallback callback;

    public ApiResponseHandler(ApiClient client, ListCallback callback) {
        // The base handler stays null; ok and failed are both overridden, so it is never called.
        super(null, null);
        this.callback = callback;
    }

    @Override
    public void ok(HttpRequestBase request, JSONObject body, int code) throws JSONException {
        callback.onSuccess(parse(request.getURI().getPath(), body));
    }

    @Override
    public void failed(ApiError error) {
        callback.onFailure(error);
    }

    public static Object parse(String path, JSONObject body) throws JSONException {
        if (path.endsWith("/batch-list")) {
            // A body without items throws JSONException, which reaches failed as a bad_response
            // error.
            JSONArray items = body.getJSONArray("items");
            BatchListResponse list = new BatchListResponse();
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                BatchListItem item = new BatchListItem();
                item.id = o.getString("id");
                // created is in seconds; multiplying by 1000 gives milliseconds, e.g. 90 becomes
                // 90000. A missing created reads as 0.
                item.date = new Date(o.optLong("created") * 1000L);
                list.items.add(item);
            }
            PageResult page = new PageResult();
            // offset and total each read as 0 when absent.
            page.loadedCount = body.optInt("offset");
            page.totalCount = body.optInt("total");
            list.result = page;
            return list;
        }
        if (path.endsWith("/file-list")) {
            JSONArray items = body.getJSONArray("items");
            FileListResponse list = new FileListResponse();
            for (int i = 0; i < items.length(); i++) {
                FileListResponse.Entry entry = new FileListResponse.Entry();
                entry.file = ServiceRegistry.file(items.getJSONObject(i));
                list.items.add(entry);
            }
            return list;
        }
        return body;
    }
}
