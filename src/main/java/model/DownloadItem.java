/*
 * Holds one remote file's listing fields and its local download state, and drives its downloads.
 * It is Serializable, but state and listeners are transient and are not carried across. key()
 * folds the three id fields into one value; nearly every method calls it, so it also normalizes
 * them. download(), startDownload() and downloadToStorage() all lead into begin(), which asks
 * statusService about the file and passes the answer to a DownloadTypeCallback wrapping a
 * FastDownloadCallback. Listeners and state are taken from the item DownloadManager2 tracks for
 * the same file; failing that, from this instance or the downloads table.
 */
package model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.filedetail.FileDetailFragment;

import bb.DownloadCallback;

import cz.gallator.app.v3.activity.GallatorFragmentActivity;
import cz.gallator.app.v3.downloads.v2.DownloadEngine;
import cz.gallator.app.v3.downloads.v2.DownloadManager2;
import cz.gallator.app.v3.downloads.v2.DownloadTask;
import cz.gallator.app.v3.downloads.v2.DownloadTypeCallback;
import cz.gallator.app.v3.downloads.v2.FastDownloadCallback;
import cz.gallator.app.v3.storage.v2.SelectStorageActivity;
import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.store.gp.R;

import download.DownloadListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import n9.AppInfo;

import requests.UploadBatchRequest;

import services.ServiceRegistry;

import ui.FileOpener;
import ui.Navigator;

import ya.DownloadEntry;

/**
 * A remote file from the API listings, together with its local download state.
 */
public class DownloadItem implements Serializable {
    /** One file id under three names; they are kept equal. */
    public String id, fileId, gallatorId;
    public String slug, name, fileName, contentType, linkedFileId;
    /** Parent folder id. */
    public String folder;
    public Date date;
    public long size;
    /** When the last download started, in ms; -1 = unknown. */
    public long startTime = -1;
    /**
     * UploadedRowOnItemChangedListener removes a row whose file is inTrash; FileActionSheet offers
     * unlock for a locked one.
     */
    public boolean owned, inTrash, locked, readOnly, hidden;
    public List<String> thumbnails;
    public Preview preview;
    public DownloadTask.DownloadType downloadType;
    public DownloadEngine.DownloadMode mode;
    public String password;
    /** Download state code while a DownloadEntry tracks this item (6008..6014), else 0. */
    public transient int state;
    /**
     * Guarded by the owning item's monitor: listeners() locks this, and register and unregister
     * lock the live item.
     */
    public transient Set<DownloadListener> listeners;

    public static class Preview implements Serializable {
        public String videoUrl;
        public String imageUrl;
    }

    public DownloadItem() {
    }

    /** Makes id, fileId and gallatorId the same value, whichever one was set. */
    public final String key() {
        // fileId takes precedence over id, then gallatorId: with id "a" and fileId "b", all three
        // become "b". If all are null they stay null and null is returned.
        String k = fileId != null ? fileId : (id != null ? id : gallatorId);
        id = fileId = gallatorId = k;
        return k;
    }

    /** The address of the file's bytes on the backend. */
    public String getUrl() {
        // Calling this getter normalizes the id fields through key().
        return key() == null ? null : AppInfo.customHost() + "/data/" + key();
    }

    public String getThumbnailUrl() {
        // Only the first thumbnail is used; a null or empty list gives null.
        return thumbnails == null || thumbnails.isEmpty() ? null : thumbnails.get(0);
    }

    public String getIconUrl() {
        return key() == null ? null : AppInfo.customHost() + "/thumb/" + key();
    }

    public String getFormattedSize() {
        return Navigator.formatSize(size);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** JSON of the item for the downloads table's fli_data column. */
    public String getFliData() {
        try {
            // In org.json, putting a null value removes the key, so absent fields are omitted.
            // fromFliData reads them back as null through optString fallbacks. The date, flags
            // other than owned, password, preview, startTime and state are not stored.
            return new JSONObject().put("id", key()).put("slug", slug).put("name", name).put("fileName", fileName)
                    .put("contentType", contentType).put("linkedFileId", linkedFileId).put("folder", folder)
                    .put("size", size).put("owned", owned).put("downloadType", downloadType == null ? null : downloadType.label)
                    .put("thumbnails", thumbnails == null ? null : new JSONArray(thumbnails)).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /** Rebuilds an item from getFliData(); null when the text is not such JSON. */
    public static DownloadItem fromFliData(String json) {
        try {
            JSONObject o = new JSONObject(json);
            DownloadItem item = new DownloadItem();
            item.id = o.optString("id", null);
            item.slug = o.optString("slug", null);
            item.name = o.optString("name", null);
            item.fileName = o.optString("fileName", null);
            item.contentType = o.optString("contentType", null);
            item.linkedFileId = o.optString("linkedFileId", null);
            item.folder = o.optString("folder", null);
            // A missing size or owned reads back as 0 or false.
            item.size = o.optLong("size");
            item.owned = o.optBoolean("owned");
            item.downloadType = DownloadTask.DownloadType.fromString(o.optString("downloadType", null));
            // mode is not stored; it is derived again from the parsed type.
            item.mode = DownloadEngine.DownloadMode.of(item.downloadType);
            JSONArray thumbs = o.optJSONArray("thumbnails");
            if (thumbs != null) {
                item.thumbnails = new ArrayList<>();
                for (int i = 0; i < thumbs.length(); i++) {
                    item.thumbnails.add(thumbs.getString(i));
                }
            }
            // Rows without any id are rejected; key() also copies id into fileId and gallatorId.
            return item.key() == null ? null : item;
        } catch (Exception e) {
            return null; // null or not such JSON
        }
    }

    /** State from the live download entry, else from the downloads table, else 0. */
    public int getState(Context context) {
        DownloadManager2 manager = DownloadManager2.getInstance(context);
        // With no manager or no id, only the transient state field is known.
        if (manager == null || key() == null) {
            return state;
        }
        DownloadEntry entry = manager.getTask(fileId);
        // A live entry takes precedence over the table row.
        if (entry != null && entry.item != null) {
            return entry.item.state;
        }
        Cursor cursor = manager.dbHelper == null ? null : manager.dbHelper.findDownload(fileId);
        if (cursor != null) {
            // The cursor is closed even when reading fails; with no row, the result is 0.
            try {
                return readState(cursor);
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    public int getStatus(Context context) {
        return getState(context);
    }

    /** Starts a download into the default download folder. */
    public void download(Context context, DownloadTask.DownloadType type, DownloadListener listener) {
        DownloadManager2 manager = DownloadManager2.getInstance(context);
        // The wait applies only to Free downloads and only when a manager exists; a Paid type or a
        // missing manager gives 0.
        int wait = type != DownloadTask.DownloadType.Free || manager == null ? 0 : manager.getRemainingTime(context);
        // The free-download wait stays in force: no free download starts while it runs.
        if (wait > 0) {
            if (listener != null) {
                // The failure is reported with code 0 and a throwaway DownloadTask. Nothing is
                // registered or queued, and a null listener hears nothing.
                listener.onDownloadFailed(new DownloadTask(this), 0, context.getString(R.string.download_free_wait, Navigator.formatTime(wait)));
            }
            return;
        }
        // From the detail with "ask where to save" on, SelectStorageActivity picks the place first;
        // FileDetailFragment.onActivityResult goes on with downloadToStorage.
        if (listener instanceof FileDetailFragment && context instanceof Activity && !AppInfo.isAskForPathUnavailable()
                && Prefs.getBoolean(context, "Gallator_askForPathWhenDownload", false)) {
            // Remembered so that downloadToStorage() can reuse the type after the picker returns.
            downloadType = type;
            ((Activity) context).startActivityForResult(new Intent(context, SelectStorageActivity.class), SelectStorageActivity.REQUEST_CODE);
            return;
        }
        begin(context, type, listener, null);
    }

    /** Starts a download into folder, or the default download folder when null. */
    public void startDownload(Activity activity, DownloadTask.DownloadType type, DownloadListener listener, Uri folder) {
        // Goes straight to begin(), skipping both the free-download wait check and the storage
        // picker.
        begin(activity, type, listener, folder);
    }

    /** Starts a download into the storage picked on SelectStorageActivity. */
    public void downloadToStorage(Context context, DownloadListener listener, Bundle storageResult) {
        // A null bundle or a missing "uri" leads begin() to the default directory.
        String uri = storageResult == null ? null : storageResult.getString("uri");
        // Paid is the fallback when download() did not store a type first.
        DownloadTask.DownloadType type = downloadType == null ? DownloadTask.DownloadType.Paid : downloadType;
        begin(context, type, listener, uri == null ? null : Uri.parse(uri));
    }

    void begin(Context context, DownloadTask.DownloadType type, DownloadListener listener, Uri folder) {
        final DownloadManager2 manager = DownloadManager2.getInstance(context);
        // With no manager or no id, this returns without notifying the listener.
        if (manager == null || key() == null) {
            return;
        }
        if (listener != null) {
            // Registration comes before the queue check, so a listener on a file that is already
            // queued still gets the state replay and later events.
            registerListener(context, listener);
        }
        // An already queued file gets no second task.
        if (manager.isAlreadyQueued(this)) {
            return;
        }
        Uri dir = folder != null ? folder : AppInfo.getDefaultDirectory(context);
        final DownloadTask task = new DownloadTask(context, type, this, dir);
        mode = DownloadEngine.DownloadMode.of(type);
        // Taken just before the status request, so it marks the request start, not the first byte.
        startTime = System.currentTimeMillis();
        DownloadCallback failed = new DownloadCallback() {
            @Override
            public void onError(final DownloadTask t, final int code, final String message) {
                DownloadEntry entry = manager.getTask(fileId);
                if (entry != null && entry.callback == this) {
                    return; // the service's error: the entry has told the listeners
                }
                // Other failures are posted to the main looper, and a snapshot of this item's
                // listeners is told about them.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (DownloadListener l : listeners()) {
                            // Falls back to this call's own task when the error carries none.
                            l.onDownloadFailed(t == null ? task : t, code, message);
                        }
                    }
                });
            }
        };
        FastDownloadCallback linkCallback = new FastDownloadCallback(manager, context, this, task, failed, context.getApplicationContext());
        // request.token = the file id, request.state = the type label (see FileApi.requestDownloadLink).
        UploadBatchRequest request = new UploadBatchRequest(1);
        request.token = fileId;
        request.state = type.label;
        // The status answer picks the link method: "vipdata" when the file is fast for free.
        ServiceRegistry.get(context).statusService.fetch(Collections.singletonList(fileId),
                new DownloadTypeCallback(manager, fileId, linkCallback, request));
    }

    /** Copy of the listeners, safe to iterate while callbacks change the set. */
    public synchronized List<DownloadListener> listeners() {
        // The copy is made under the lock; callers iterate it without holding the lock.
        return listeners == null ? Collections.<DownloadListener>emptyList() : new ArrayList<>(listeners);
    }

    /** Adds the listener and replays the current download state to it. */
    public void registerListener(Context context, DownloadListener listener) {
        // Listeners go on the tracked item, so events from the live download reach them even if
        // this instance is a separate copy.
        DownloadItem live = live(context);
        synchronized (live) {
            if (live.listeners == null) {
                live.listeners = new LinkedHashSet<>();
            }
            // The LinkedHashSet keeps insertion order and drops duplicates; a repeat registration
            // returns before the replay, so the state is not replayed twice.
            if (!live.listeners.add(listener)) {
                return;
            }
        }
        DownloadTask task = new DownloadTask(live);
        // The replay runs outside the lock. Only 6008, 6009, 6010 and 6014 map to a callback; 0
        // and other codes replay nothing.
        switch (live.getState(context)) {
            case 6008: listener.onDownloadQueued(task); break;
            case 6009: listener.onDownloadRunning(task); break;
            case 6010: listener.onDownloadPending(task); break;
            case 6014: listener.onDownloadStopped(task); break;
            default: break;
        }
    }

    public void unregisterListener(Context context, DownloadListener listener) {
        // This must reach the same live item that registerListener used, or the listener stays
        // registered.
        DownloadItem live = live(context);
        synchronized (live) {
            if (live.listeners != null) {
                live.listeners.remove(listener);
            }
        }
    }

    /** The item the download manager tracks for this file, else this one. */
    DownloadItem live(Context context) {
        DownloadManager2 manager = DownloadManager2.getInstance(context);
        // Without a manager, an id or a tracked entry, the item falls back to itself.
        DownloadEntry entry = manager == null || key() == null ? null : manager.getTask(fileId);
        return entry != null && entry.item != null ? entry.item : this;
    }

    /** Opens the downloaded local file through an app chooser. */
    public void open(FragmentActivity activity) {
        DownloadManager2 manager = DownloadManager2.getInstance(activity);
        // The local file is found by id in the downloads table; with no row nothing opens.
        Cursor cursor = manager == null || manager.dbHelper == null ? null : manager.dbHelper.findDownload(key());
        if (cursor == null) {
            return;
        }
        Uri uri;
        try {
            uri = readFileUri(cursor);
        } finally {
            // The cursor is closed before the chooser opens; a row with no path opens nothing.
            cursor.close();
        }
        if (uri != null) {
            FileOpener.open(activity, uri, null);
        }
    }

    /** Shows the file's detail screen from the clicked view. */
    public void open(GallatorFragmentActivity activity, View view, String password, String source) {
        activity.showFileDetail(view, FileDetailFragment.newInstance(this, password, source));
    }

    public static int getState(Cursor cursor) {
        return readState(cursor);
    }

    public static int readState(Cursor cursor) {
        int i = cursor.getColumnIndex("state");
        // A missing state column or a NULL value gives 0.
        return i < 0 || cursor.isNull(i) ? 0 : cursor.getInt(i);
    }

    public static Uri getUri(Cursor cursor) {
        return readFileUri(cursor);
    }

    public static Uri readFileUri(Cursor cursor) {
        int i = cursor.getColumnIndex("local_file_path");
        // A missing column, or a null or empty path, gives null.
        String path = i < 0 ? null : cursor.getString(i);
        return path == null || path.isEmpty() ? null : Uri.parse(path);
    }
}
