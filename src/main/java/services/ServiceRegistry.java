/*
 * Holds one ApiClient per application context and groups the API calls into inner service objects
 * that all end in call(). call() builds an ApiRequest from an HTTP method, path, query map and
 * body map, and hands the JSON answer or ApiError to a Reply. reply() joins two lambdas into a
 * Reply, newest() drops listing answers that a later request on the same query object has
 * superseded, and count() reads a number from a POST answer. The static parsers map JSON to Folder
 * and DownloadItem. credit is shared: the status call writes it and the download-link call passes
 * it on.
 */
package services;

import android.content.Context;
import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import api.ApiClient;
import api.RequestFactory;
import api.UserSession;
import callbacks.ResultCallback2;
import cz.gallator.app.login.LoginManager;
import cz.gallator.app.v3.downloads.v2.DownloadManager2;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import data.UploadItem;
import ea.LinkResponse;
import ea.UserInfo;
import http.ApiRequest;
import model.ApiError;
import model.DownloadItem;
import model.FileListing;
import model.Folder;
import model.FolderListing;
import model.PagedList;
import paging.PageRequest;
import query.FileQuery;
import query.FolderPage;
import query.FolderQuery;
import requests.UploadBatchRequest;
import session.LoginSession;
import session.SessionCallback;

/**
 * Holder of the API client and the service objects built on it (one per application). Every
 * service call is asynchronous and reports on the main thread.
 */
public final class ServiceRegistry {
    // Every endpoint of the services lives under the file API base.
    public static final String API = "file_url_v7";

    /** Outcome of one service call, delivered on the main thread. */
    public interface Callback<T> {
        void onSuccess(T result);

        void onError(ApiError error);
    }

    /** JSON answer of one call, on the main thread. */
    public abstract static class Reply {
        /**
         * May throw JSONException so parsers can use getJSONObject; call() wraps each Reply in an
         * api.RequestCallback whose ok declares the same exception.
         */
        public abstract void ok(JSONObject o) throws JSONException;

        public abstract void failed(ApiError error);
    }

    /**
     * Functional halves of Reply, so lambdas and method references can be joined by reply().
     */
    public interface Ok {
        void ok(JSONObject o) throws JSONException;
    }

    public interface Failed {
        void failed(ApiError error);
    }

    /**
     * Replaced by get() whenever it is asked with a different application context.
     */
    public static ServiceRegistry instance;

    /**
     * Compared by identity in get() to decide whether the registry still fits the application.
     */
    public final Context context;
    public final ApiClient apiClient;
    // The same client instance under its upload name.
    public final UploadApi uploadApi;
    public final RequestFactory requestFactory;
    public final StatusService statusService = new StatusService();
    public final TrashService trashService = new TrashService();
    public final Files files = new Files();
    public final FolderService folderService = new FolderService();
    public final FileService fileService = new FileService();
    public final FileApi fileApi = new FileApi();
    public final Sessions sessions = new Sessions();
    // Credit reported by the last status call; -1 until one answered.
    public volatile int credit = -1;

    public ServiceRegistry(Context context) {
        this.context = context;
        this.uploadApi = new UploadApi(context);
        // apiClient and uploadApi are one object, so any state the client holds is shared under
        // both names.
        this.apiClient = uploadApi;
        this.requestFactory = new RequestFactory(apiClient);
    }

    /**
     * Synchronized so two threads can't each build a registry; if getApplicationContext() returns
     * null, the given context is used.
     */
    public static synchronized ServiceRegistry get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A new application (as in each test) gets a fresh registry.
        if (instance == null || instance.context != app) {
            instance = new ServiceRegistry(app);
        }
        return instance;
    }

    public static ServiceRegistry getInstance(Context context) {
        return get(context);
    }

    public final class StatusService {
        // Ids eligible for the fast download without credit: all when the account has fast for free.
        public void fetch(final List<String> ids, final Callback<UploadItem> callback) {
            // Writes credit before calling back, using 0 when the answer lacks it. When
            // fastForFree is false or missing the UploadItem gets an empty set; otherwise it gets
            // every requested id.
            call("GET", "status", null, null, reply(o -> {
                credit = o.optInt("credit", 0);
                Set<String> free = new HashSet<>();
                if (o.optBoolean("fastForFree")) {
                    free.addAll(ids);
                }
                callback.onSuccess(new UploadItem(free));
            }, callback::onError));
        }

        /**
         * Adapts the typed fetch to callback.ResultCallback, turning onError into onFailure.
         */
        public void fetch(List<String> ids, final callback.ResultCallback callback) {
            fetch(ids, new Callback<UploadItem>() {
                public void onSuccess(UploadItem result) {
                    callback.onSuccess(result);
                }

                public void onError(ApiError error) {
                    callback.onFailure(error);
                }
            });
        }

        /**
         * Same adapter for ca.ResultCallback, whose methods are onResult and onError.
         */
        public void fetch(List<String> ids, final ca.ResultCallback callback) {
            fetch(ids, new Callback<UploadItem>() {
                public void onSuccess(UploadItem result) {
                    callback.onResult(result);
                }

                public void onError(ApiError error) {
                    callback.onError(error);
                }
            });
        }
    }

    public final class TrashService {
        // Moves the items to the trash.
        public void delete(List<DownloadItem> items, Callback<Integer> callback) {
            // Uses the same remove endpoint as FileService.remove; ids() sends each item's key()
            // rather than its id field.
            count("remove", idsBody(ids(items)), callback);
        }

        public void restore(List<DownloadItem> items, Callback<Integer> callback) {
            count("trash/restore", idsBody(ids(items)), callback);
        }

        // Deletes trashed items for good.
        public void purge(List<DownloadItem> items, Callback<Integer> callback) {
            count("trash/delete", idsBody(ids(items)), callback);
        }

        public void empty(Callback<Integer> callback) {
            count("trash/empty", new LinkedHashMap<>(), callback);
        }

        public void restoreAll(Callback<Integer> callback) {
            count("trash/restore-all", new LinkedHashMap<>(), callback);
        }
    }

    public final class Files {
        public UserInfo getAccount() {
            // Never returns null: without a session or its userInfo, a new empty UserInfo is
            // returned.
            LoginSession session = LoginManager.getSession(context);
            return session != null && session.userInfo != null ? session.userInfo : new UserInfo();
        }

        // listType 2 pages the trash, any other type the account's files.
        public void load(final PageRequest request, boolean showErrors, final ResultCallback2 callback) {
            // A limit below 1, e.g. 0 from an unset request, is raised to 50 on the caller's own
            // request object.
            if (request.limit < 1) {
                request.limit = 50;
            }
            call("GET", request.listType == 2 ? "trash" : "files", request.toQuery(), null, reply(o -> {
                PagedList page = new PagedList();
                page.items = files(o.optJSONArray("items"));
                // A missing offset or total falls back to the requested offset and the item count,
                // e.g. 30 items and no total report 30; total is also written into
                // request.totalCount.
                page.offset = o.optInt("offset", request.offset);
                page.total = request.totalCount = o.optInt("total", page.items.size());
                callback.onSuccess(page, page.items.size());
            }, error -> callback.onError(null, error)));
        }
    }

    public final class FolderService {
        public void loadFolders(final FolderQuery q, final ResultCallback2<FolderListing> callback) {
            // Looked up on every call from the current login, so the root follows whichever
            // account is signed in.
            final String root = rootId();
            Map<String, Object> query = new LinkedHashMap<>();
            // A null path or the root id sends no parent; any other path goes out as the parent
            // id.
            if (q.folderPath != null && !q.folderPath.equals(root)) {
                query.put("parent", q.folderPath);
            }
            query.put("offset", q.offset);
            query.put("limit", q.pageSize);
            query.put("sort", q.sort == null ? null : sortKey(q.sort));
            // newest(q, ...) means that if this query object issues another request before this
            // answer arrives, only the later answer reaches the callback.
            call("GET", "folders", query, null, newest(q, reply(o -> {
                FolderListing listing = new FolderListing();
                boolean search = q.query != null && !q.query.isEmpty();
                JSONArray items = o.optJSONArray("items");
                for (int i = 0; items != null && i < items.length(); i++) {
                    Folder f = folder(items.getJSONObject(i));
                    // A search keeps the subfolders whose name holds the text.
                    if (!search || f.name.toLowerCase(Locale.ROOT).contains(q.query.toLowerCase(Locale.ROOT))) {
                        listing.folders.add(f);
                    }
                }
                // During a search the total is the number that matched on this page, not the API
                // total: 3 matches among 50 folders gives 3.
                listing.page = new FolderPage(search ? listing.folders.size() : o.optInt("total", listing.folders.size()));
                // The answer must carry folder, since getJSONObject runs before opened() checks
                // for the root.
                listing.folder = opened(q.folderPath, root, o.getJSONObject("folder"));
                callback.onSuccess(listing, listing.folders.size());
            }, error -> callback.onError(null, error))));
        }

        // Any folder but the root as its listing names it, also one opened by its id (e.g. a link).
        public final Folder opened(String id, String root, JSONObject self) {
            // A null id or the root id yields Folder.root(context) with path set to the root id
            // and no parent, and self is not read.
            if (id == null || id.equals(root)) {
                Folder f = Folder.root(context);
                f.path = root;
                f.parentPath = null;
                return f;
            }
            return folder(self);
        }

        public void create(String parentId, String name, Callback<Folder> callback) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("parentId", parentId);
            body.put("name", name);
            call("POST", "folders", null, body, folderReply(callback));
        }

        public void rename(Folder folder, String name, Callback<Folder> callback) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("name", name);
            // Uri.encode keeps the id inside one path segment; a/b is sent as a%2Fb.
            call("POST", "folders/" + Uri.encode(folder.path) + "/rename", null, body, folderReply(callback));
        }

        /**
         * Folders are moved and trashed through the file endpoints.
         */
        public void move(List<String> ids, String folderId, Callback<Integer> callback) {
            fileService.move(ids, folderId, callback);
        }

        public void remove(List<String> ids, Callback<Integer> callback) {
            fileService.remove(ids, callback);
        }

        public final Reply folderReply(final Callback<Folder> callback) {
            return reply(o -> {
                Folder f = folder(o);
                callback.onSuccess(f);
            }, callback::onError);
        }
    }

    public final class FileService {
        public void loadFiles(FileQuery q, boolean showErrors, final ResultCallback2<FileListing> callback) {
            Map<String, Object> query = new LinkedHashMap<>();
            // Scope -1 searches every folder by name.
            if (q.scope == -1 && q.query != null && !q.query.isEmpty()) {
                // Only scope -1 with non-empty text sends q; otherwise folder is sent, even if
                // null, and the text is dropped.
                query.put("q", q.query);
            } else {
                query.put("folder", q.folderPath);
            }
            query.put("offset", q.offset);
            query.put("limit", q.pageSize);
            query.put("sort", q.sort == null ? null : sortKey(q.sort));
            query.put("contentType", q.contentType);
            // Stale answers are dropped per FileQuery object, as in loadFolders.
            call("GET", "files", query, null, newest(q, reply(o -> {
                FileListing listing = new FileListing();
                listing.files = files(o.optJSONArray("items"));
                // Without total, the page count falls back to the number of files received.
                listing.page = new FolderPage(o.optInt("total", listing.files.size()));
                callback.onSuccess(listing, listing.files.size());
            }, error -> callback.onError(null, error))));
        }

        // One file by id or slug.
        public void get(String idOrSlug, Callback<DownloadItem> callback) {
            call("GET", "files/" + Uri.encode(idOrSlug), null, null, fileReply(callback));
        }

        public void rename(String id, String name, Callback<DownloadItem> callback) {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("name", name);
            call("POST", "files/" + Uri.encode(id) + "/rename", null, body, fileReply(callback));
        }

        // Moves files or folders into folderId.
        public void move(List<String> ids, String folderId, Callback<Integer> callback) {
            // idsBody returns a new mutable map, so folderId can be added beside ids.
            Map<String, Object> body = idsBody(ids);
            body.put("folderId", folderId);
            count("move", body, callback);
        }

        // Moves files or folders to the trash.
        public void remove(List<String> ids, Callback<Integer> callback) {
            count("remove", idsBody(ids), callback);
        }

        public final Reply fileReply(final Callback<DownloadItem> callback) {
            return reply(o -> callback.onSuccess(file(o)), callback::onError);
        }
    }

    public final class FileApi {
        // request.token is the file id and request.state its download type label ("Free" or "Paid");
        // "vipdata" (fast for free) and "fast" both ask the fast link of a paid download.
        public void requestDownloadLink(String method, UploadBatchRequest request, final DownloadManager2.DownloadCallbackBase listener, Object extra) {
            Map<String, Object> query = new LinkedHashMap<>();
            // Only the exact label Free asks for the free link; Paid, null or any other label asks
            // for fast.
            query.put("type", "Free".equals(request.state) ? "free" : "fast");
            call("GET", "files/" + Uri.encode(request.token) + "/download", query, null, reply(o -> {
                LinkResponse link = new LinkResponse();
                // A missing url gives a null link.
                link.link = o.optString("url", null);
                // credit comes from the last status call and is still -1 if none has answered.
                listener.onLinkReceived(link, credit);
            }, listener::onError));
        }
    }

    public final class Sessions {
        // A one-time web-login token for the signed-in account.
        public void request(final SessionCallback callback) {
            call("POST", "weblogin", null, new LinkedHashMap<>(), reply(o -> {
                UserSession session = new UserSession();
                // The token is the token query parameter of the returned url, e.g. a url ending in
                // ?token=abc yields abc.
                session.token = Uri.parse(o.optString("url")).getQueryParameter("token");
                callback.onSuccess(session);
            }, callback::onError));
        }
    }

    // The unanswered newest listing request of each query object; answers to older ones are dropped.
    public final Map<Object, Reply> latest = new HashMap<>();

    /**
     * Stores r as the newest request for q, then returns a wrapper that forwards only while r is
     * still the stored entry. A second request on q overwrites that entry, so remove(q, r) fails
     * for the first answer and that answer is dropped. An answer that is forwarded also removes
     * the entry. Keys follow q's equals and hashCode, so equal query objects share one slot.
     */
    public final Reply newest(final Object q, final Reply r) {
        latest.put(q, r);
        return reply(o -> {
            if (latest.remove(q, r)) {
                r.ok(o);
            }
        }, e -> {
            if (latest.remove(q, r)) {
                r.failed(e);
            }
        });
    }

    /**
     * Builds a Reply that passes each call unchanged to its lambda.
     */
    public static Reply reply(final Ok ok, final Failed failed) {
        return new Reply() {
            public void ok(JSONObject o) throws JSONException {
                ok.ok(o);
            }

            public void failed(ApiError error) {
                failed.failed(error);
            }
        };
    }

    // A POST whose answer is a count ("count", "removed" or "moved").
    public final void count(String path, Map<String, Object> body, final Callback<Integer> callback) {
        // Checks count, then removed, then moved: {"removed":3} gives 3, and an answer with none
        // of them gives 0.
        call("POST", path, null, body, reply(o -> callback.onSuccess(
                o.has("count") ? o.optInt("count") : o.has("removed") ? o.optInt("removed") : o.optInt("moved")), callback::onError));
    }

    /**
     * Every service call ends here; each builds a fresh ApiRequest under the API base with
     * useCache off, and query or body may be null.
     */
    public void call(String method, String path, Map<String, Object> query, Map<String, Object> body, final Reply reply) {
        // ConnectivityRequest reports on the main thread.
        ApiRequest request = requestFactory.create(API, new api.RequestCallback(null, null) {
            public void ok(HttpRequestBase request, JSONObject o, int code) throws JSONException {
                reply.ok(o);
            }

            public void failed(ApiError error) {
                reply.failed(error);
            }
        });
        request.method = method;
        request.useCache = false;
        request.setPath(path);
        request.query = query;
        request.params = body;
        request.execute();
    }

    /** The error of a failed answer (status and body). */
    public static ApiError error(int status, Object body) {
        return ApiError.from(status, body);
    }

    /**
     * The signed-in account's root folder id, read through getAccount(), so with no login it comes
     * from a new empty UserInfo.
     */
    public final String rootId() {
        return files.getAccount().rootFolder;
    }

    public static Map<String, Object> idsBody(List<String> ids) {
        Map<String, Object> body = new LinkedHashMap<>();
        // e.g. ["a","b"] becomes {ids: ["a","b"]} in a new mutable map.
        body.put("ids", new JSONArray(ids));
        return body;
    }

    /**
     * Collects key() of each item in iteration order.
     */
    public static List<String> ids(Collection<DownloadItem> items) {
        List<String> ids = new ArrayList<>();
        for (DownloadItem item : items) {
            ids.add(item.key());
        }
        return ids;
    }

    // The app's sort keys mapped to the API's: created is the date, extension the type.
    public static String sortKey(String sort) {
        // Plain substring replacement of every occurrence: created_desc becomes date_desc and
        // -extension becomes -type.
        return sort.replace("created", "date").replace("extension", "type");
    }

    /**
     * id becomes path and parentId becomes parentPath; missing counts read as 0.
     */
    public static Folder folder(JSONObject o) {
        Folder f = new Folder();
        f.path = o.optString("id");
        f.name = o.optString("name");
        // isNull comes first because optString would turn a JSON null into the text null.
        f.parentPath = o.isNull("parentId") ? null : o.optString("parentId", null);
        f.folderCount = o.optInt("folderCount");
        f.fileCount = o.optInt("fileCount");
        return f;
    }

    /**
     * A null array gives an empty list; getJSONObject throws if an entry isn't an object.
     */
    public static List<DownloadItem> files(JSONArray items) throws JSONException {
        List<DownloadItem> list = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            list.add(file(items.getJSONObject(i)));
        }
        return list;
    }

    public static DownloadItem file(JSONObject o) {
        DownloadItem item = new DownloadItem();
        // id, fileId and gallatorId all get the same string.
        item.id = item.fileId = item.gallatorId = o.optString("id");
        item.slug = o.optString("slug");
        // Every file the account's listings return is its own.
        item.owned = true;
        item.name = item.fileName = o.optString("name");
        item.size = o.optLong("size");
        item.contentType = o.optString("contentType");
        // folderId is null when missing, unlike the other strings here.
        item.folder = o.optString("folderId", null);
        // created is in seconds and is scaled to milliseconds for Date; a missing value gives
        // Date(0).
        item.date = new Date(o.optLong("created") * 1000L);
        item.thumbnails = new ArrayList<>();
        JSONArray thumbs = o.optJSONArray("thumbnails");
        for (int i = 0; thumbs != null && i < thumbs.length(); i++) {
            item.thumbnails.add(thumbs.optString(i));
        }
        JSONObject preview = o.optJSONObject("preview");
        // preview stays null when the answer has none, and videoUrl is null without video.
        if (preview != null) {
            item.preview = new DownloadItem.Preview();
            item.preview.videoUrl = preview.optString("video", null);
        }
        return item;
    }
}
