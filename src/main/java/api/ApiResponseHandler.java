package api;

import callback.RequestCallback;

import callbacks.ListCallback;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

import model.ApiError;
import model.BatchListItem;
import model.BatchListResponse;
import model.FileListResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import paging.PageResult;

import services.ServiceRegistry;

import java.util.Date;

/**
 * Turns an ApiClient response into the model of its listing (batch-list, file-list) for a
 * ListCallback; failures become an ApiError. Runs on the main thread, as the request delivers.
 */
public class ApiResponseHandler implements RequestCallback {
    public final ApiClient client;
    public final ListCallback callback;

    public ApiResponseHandler(ApiClient client, ListCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(int code, Object output) {
        callback.onFailure(ApiError.from(code, output));
    }

    @Override
    public void onResponse(HttpRequestBase request, Object output, int code, HttpResponse response) {
        if (code / 100 != 2) {
            callback.onFailure(ApiError.from(code, output));
            return;
        }
        Object model;
        try {
            model = parse(request.getURI().getPath(), new JSONObject(String.valueOf(output)));
        } catch (Exception e) {
            callback.onFailure(new ApiError(code, "bad_response", e.getMessage()));
            return;
        }
        callback.onSuccess(model);
    }

    public static Object parse(String path, JSONObject body) throws Exception {
        JSONArray items = body.optJSONArray("items");
        if (path.endsWith("/batch-list")) {
            BatchListResponse list = new BatchListResponse();
            for (int i = 0; i < items.length(); i++) {
                JSONObject o = items.getJSONObject(i);
                BatchListItem item = new BatchListItem();
                item.id = o.getString("id");
                item.date = new Date(o.optLong("created") * 1000L);
                list.items.add(item);
            }
            PageResult page = new PageResult();
            page.loadedCount = body.optInt("offset");
            page.totalCount = body.optInt("total");
            list.result = page;
            return list;
        }
        if (path.endsWith("/file-list")) {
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
