/*
 * Builds authorized requests for the app's API. createRequest and authorize attach the session's
 * bearer token, when there is one, and the User-Agent header to a ConnectivityRequest; saveBatch
 * uses them to confirm an upload batch and parses the files the server returns.
 */
package api;

import android.content.Context;

import callback.RequestCallback;

import callbacks.ResultCallback;

import core.CallbackResult;

import cz.gallator.app.login.LoginManager;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;

import model.ApiError;
import model.Folder;
import model.UploadBatch;
import model.UploadedFile;

import n9.AppInfo;

import network.ConnectivityRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import requests.UploadBatchRequest;

import session.LoginSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's REST client. Every URL key resolves to {@code <API host>/api/}, the host being the
 * custom-host setting; requests carry the session's bearer token and the app's User-Agent.
 */
public class ApiClient {
    public final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    public String baseUrl(String urlKey) {
        String host = AppInfo.customHost(context);
        // With no custom host set, the base URL is null.
        return host == null ? null : host + "/api/";
    }

    public ConnectivityRequest createRequest(String urlKey, RequestCallback handler) {
        return authorize(new ConnectivityRequest(baseUrl(urlKey), handler));
    }

    /**
     * Generic so callers get their own request subclass back; the same request is modified and
     * returned.
     */
    public <R extends ConnectivityRequest> R authorize(R request) {
        LoginSession session = LoginManager.getSession(context);
        // Without a session or token the request goes out with only the User-Agent header.
        if (session != null && session.token != null) {
            request.headers.put("Authorization", "Bearer " + session.token);
        }
        request.headers.put("User-Agent", AppInfo.userAgent());
        return request;
    }

    public String getUserId() {
        LoginSession session = LoginManager.getSession(context);
        // Null when no one is logged in; otherwise the numeric user id as a string.
        return session == null || session.user == null ? null : String.valueOf(session.user.id);
    }

    /** Confirms the upload batch into folder; answers the batch and its files. */
    public void saveBatch(UploadBatchRequest batch, Folder folder, String storageType, final ResultCallback callback) {
        ConnectivityRequest request = createRequest("upload_batch_url_v7", new api.RequestCallback(null, null) {
            @Override
            public void ok(HttpRequestBase request, JSONObject body, int code) throws JSONException {
                JSONArray files = body.getJSONArray("files");
                List<UploadedFile> uploaded = new ArrayList<>();
                for (int i = 0; i < files.length(); i++) {
                    uploaded.add(UploadedFile.parse(files.getJSONObject(i)));
                }
                // Each entry of the response's files array becomes an UploadedFile, passed with a
                // newly created UploadBatch.
                callback.onSuccess(new CallbackResult(new UploadBatch(), uploaded), code);
            }

            @Override
            public void failed(ApiError error) {
                // Failures pass no result, only the error.
                callback.onFailure(null, error);
            }
        });
        Map<String, Object> params = new LinkedHashMap<>();
        // folderId is sent as null when no folder is given.
        params.put("folderId", folder == null ? null : folder.path);
        params.put("storage", storageType);
        params.put("state", batch.state);
        request.method = "POST";
        // Caching is turned off for this confirmation.
        request.useCache = false;
        request.setPath("batches/" + batch.token + "/confirm");
        request.params = params;
        // Sends the request; the answer arrives through the callback above.
        request.execute();
    }
}
