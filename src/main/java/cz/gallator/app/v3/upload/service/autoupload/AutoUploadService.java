/*
 * Each scan reads the image and video tables for rows added after a stored timestamp and turns
 * each row into an UploadRequest with its own UploadTask. All of them go to the bound
 * UploadService, followed by one start() call per scan, so one scan's files share one batch. The
 * service listens to every task; when the last pending task of a batch succeeds or fails, done()
 * confirms that batch on the server. Scans are triggered by the content observer, by the binding
 * to UploadService and by each start command.
 */
package cz.gallator.app.v3.upload.service.autoupload;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;

import common.NetworkUtils;

import cz.gallator.app.login.LoginManager;
import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.v3.upload.service.UploadService;

import logging.ErrorLogger;

import model.ApiError;
import model.Folder;
import n9.AppInfo;

import org.json.JSONObject;

import request.UploadRequest;

import services.ServiceRegistry;

import session.LoginSession;

import upload.UploadEventListener;
import upload.UploadResult;
import upload.UploadTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Watches the MediaStore for new photos and videos and queues them, flagged autoUpload, to the
 * UploadService into the saved folder (Wi-Fi only if so set); it confirms each batch once all of
 * its files are done.
 */
public class AutoUploadService extends Service implements UploadEventListener {
    public static final Uri[] MEDIA = {MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI};
    public UploadService uploads;
    /**
     * Holds tasks queued by this service and not yet done, in queue order; done() uses them to see
     * whether a batch still has open files.
     */
    public final Set<UploadTask> pending = new LinkedHashSet<>();
    /**
     * The observer is posted on the main looper, so its scans run on the main thread.
     */
    public final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            scan();
        }
    };
    public final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            uploads = ((UploadService.LocalBinder) binder).getService();
            // The first scan that can do work happens here, since scan() returns early while
            // uploads is null.
            scan();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            uploads = null;
        }
    };

    public static class Starter {
        public static Starter from(Context context) {
            return new Starter();
        }

        public void start(Context context) {
            if (AppInfo.isAutoUploadEnabled(context)) {
                context.startService(new Intent(context, AutoUploadService.class));
            }
        }

        public void stop(Context context) {
            context.stopService(new Intent(context, AutoUploadService.class));
        }
    }

    public static class Helper extends Starter {
        public static Helper get(Context context) {
            return new Helper();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Only media added from now on is uploaded.
        if (Prefs.getLong(this, "Gallator_autoUploadSince") == 0) {
            // The timestamp is stored in seconds, the unit of MediaStore DATE_ADDED, which scan()
            // compares against.
            Prefs.putLong(this, "Gallator_autoUploadSince", System.currentTimeMillis() / 1000L);
        }
        for (Uri uri : MEDIA) {
            // notifyForDescendants is true, so changes to single items under either table also
            // trigger a scan.
            getContentResolver().registerContentObserver(uri, true, observer);
        }
        bindService(new Intent(this, UploadService.class), connection, BIND_AUTO_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scan();
        // Sticky means the system recreates the service after a kill, and onStartCommand scans
        // again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        unbindService(connection);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void scan() {
        if (!AppInfo.isAutoUploadEnabled(this)) {
            // Disabling auto-upload ends the service at its next trigger.
            stopSelf();
            return;
        }
        LoginSession session = LoginManager.getSession(this);
        // Without a bound UploadService, a session, or (when Wi-Fi only is set) a Wi-Fi link, the
        // scan returns before reading or moving the timestamp. The same media is then found by a
        // later scan.
        if (uploads == null || session == null || (AppInfo.isWifiOnly(this) && !NetworkUtils.isWifiConnected(this))) {
            return;
        }
        long since = Prefs.getLong(this, "Gallator_autoUploadSince");
        // newest becomes the largest DATE_ADDED seen. For example, since 1000 with rows at 1005
        // and 1012 stores 1012, and the next scan asks for rows after 1012.
        long newest = since;
        List<Uri> found = new ArrayList<>();
        for (Uri table : MEDIA) {
            try (Cursor c = getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATE_ADDED},
                    MediaStore.MediaColumns.DATE_ADDED + " > ?", new String[]{String.valueOf(since)}, null)) {
                while (c != null && c.moveToNext()) {
                    // The item Uri is the table Uri with the row _ID appended.
                    found.add(Uri.withAppendedPath(table, String.valueOf(c.getLong(0))));
                    newest = Math.max(newest, c.getLong(1));
                }
            } catch (Exception e) {
                // A failing table is logged and skipped, and the other table is still scanned.
                ErrorLogger.log(e);
            }
        }
        if (found.isEmpty()) {
            return;
        }
        // The timestamp is stored before the requests are queued, so any later scan starts after
        // these rows.
        Prefs.putLong(this, "Gallator_autoUploadSince", newest);
        for (Uri uri : found) {
            UploadRequest request = new UploadRequest(this, uri, "private_file");
            UploadTask task = new UploadTask(request);
            // The autoUpload flag makes UploadService.cancel(false), sent from the upload screen,
            // leave these files running.
            task.autoUpload = true;
            request.task = task;
            task.addListener(this);
            pending.add(task);
            // A new request is not in UploadService's assigned set, so it goes to waiting until
            // the start() below.
            uploads.addTask(request);
        }
        // The upload screen keeps receiving the service's events.
        uploads.start(session.user.id, AppInfo.getAutoUploadFolder(this), uploads.listener, uploads.progressListener);
    }

    @Override
    public void onStateChanged(UploadTask task, UploadResult result) {
        // This is called both for a finished file and for a file the server refused for good;
        // either way the file is done.
        done(task);
    }

    @Override
    public void onError(UploadTask task, String message) {
        done(task);
    }

    @Override
    public void onProgress(UploadTask task, long bytesDone, long bytesTotal) {
    }

    @Override
    public void onReset(UploadTask task) {
    }

    void done(UploadTask task) {
        // accountId is still null when start() failed before a batch was assigned; such a task is
        // only dropped from pending.
        String batch = task.info.accountId;
        // remove returning false means the task was already handled, so each task can trigger at
        // most one confirm check.
        if (!pending.remove(task) || batch == null) {
            return;
        }
        // Any other open task in the same batch defers the confirm to that task's own done().
        for (UploadTask other : pending) {
            if (batch.equals(other.info.accountId)) {
                return;
            }
        }
        Map<String, Object> body = new LinkedHashMap<>();
        // This is the same storage value the requests were created with in scan().
        body.put("storage", "private_file");
        // Into the auto-upload folder: a confirm without one moves the files to the root.
        Folder folder = AppInfo.getAutoUploadFolder(this);
        if (folder != null) {
            body.put("folderId", folder.path);
        }
        ServiceRegistry.get(this).call("POST", "batches/" + batch + "/confirm", null, body, new ServiceRegistry.Reply() {
            @Override
            public void ok(JSONObject o) {
            }

            @Override
            public void failed(ApiError error) {
                // A failed confirm is only logged, and nothing here retries it.
                ErrorLogger.warn("GallatorAPP", "auto-upload batch not confirmed: " + error);
            }
        });
    }
}
