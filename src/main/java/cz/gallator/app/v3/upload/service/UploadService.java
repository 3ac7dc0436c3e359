/*
 * Files enter through addTask and sit in waiting until start() gets a batch id from the server;
 * enqueue then hands each file to the single worker thread. Retried files already in a batch skip
 * straight to enqueue. The uploads map records which requests are still live: cancel, destroy or a
 * newer request under the same key removes an entry, and both worker and main-thread steps check
 * live() before acting. Every enqueue is matched by exactly one finish() posted to the main
 * thread, which keeps active and finished balanced, and with them the notification and the
 * foreground state.
 */
package cz.gallator.app.v3.upload.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cz.gallator.app.login.LoginManager;
import cz.gallator.app.v3.downloads.v2.DownloadService;
import cz.gallator.store.gp.R;
import model.ApiError;
import model.Folder;
import n9.AppInfo;
import request.UploadRequest;
import services.ServiceRegistry;
import session.LoginSession;
import upload.UploadEventListener;
import upload.UploadListener;
import upload.UploadResult;
import upload.UploadTask;

/**
 * Uploads queued files one at a time: start() opens a batch (the upload "account") on the server,
 * each file is PUT into it with progress, and every event goes to the file's UploadTask on the main
 * thread. A foreground notification shows while files are in flight.
 */
public class UploadService extends Service {
    public static final int CANCEL_ALL = 1005;
    public static final int NOTIFICATION_ID = 3001;
    public static final String CHANNEL_ID = "uploads";

    // Files not yet finished, by UploadRequest.getKey(); UploadFragment lists their tasks.
    public final Map<String, UploadRequest> uploads = new ConcurrentHashMap<>();
    // Files added before start() has opened a batch for them.
    public final List<UploadRequest> waiting = new ArrayList<>();
    // Batches the server reported full (402); their remaining files fail without another dialog.
    public final Set<String> fullBatches = ConcurrentHashMap.newKeySet();
    // Requests this service put into a batch; only these keep their batch when added again.
    public final Set<UploadRequest> assigned = Collections.newSetFromMap(new WeakHashMap<UploadRequest, Boolean>());
    /**
     * A single thread, so files go up strictly one after another in enqueue order.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public final Handler main = new Handler(Looper.getMainLooper());
    public final IBinder binder = new LocalBinder();
    /**
     * Both listeners are set by start(). finish and error report through them, and
     * AutoUploadService passes them back into start() unchanged.
     */
    public UploadListener listener;
    public UploadEventListener progressListener;
    public long userId;
    /**
     * active counts enqueued files whose finish() has not yet run. finished counts files done
     * since active last rose from zero. Together they give the notification its finished / total
     * text.
     */
    public int active;
    public int finished;

    public class LocalBinder extends Binder {
        public UploadService getService() {
            return UploadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after its process is killed, and the in-memory
        // queue is gone then.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Emptying the map makes every request fail live(), so worker loops and already posted
        // callbacks stop without reporting.
        uploads.clear();
        // shutdownNow interrupts the running upload and drops queued ones.
        worker.shutdownNow();
        super.onDestroy();
    }

    public void addTask(UploadRequest request) {
        // The request is put first because it must be in the map to pass live() later. A request
        // under the same key replaces the earlier one, which from then on counts as cancelled.
        uploads.put(request.getKey(), request);
        // A retried file keeps its batch; a new one waits for start(), even when the screen gave it
        // the id of an earlier batch.
        if (request.accountId != null && assigned.contains(request)) {
            enqueue(request);
        } else if (!waiting.contains(request)) {
            waiting.add(request);
        }
    }

    /** Opens a batch into folder for the waiting files, reports it to listener and uploads them. */
    public void start(long userId, Folder folder, UploadListener listener, UploadEventListener progress) {
        // Another account's files must not go up with this session.
        if (this.userId != 0 && this.userId != userId) {
            cancel(true);
        }
        this.userId = userId;
        this.listener = listener;
        this.progressListener = progress;
        // The list is copied and then cleared, so files added while the POST is pending wait for
        // the next start() instead of joining this batch.
        final List<UploadRequest> batch = new ArrayList<>(waiting);
        waiting.clear();
        Map<String, Object> body = new LinkedHashMap<>();
        if (folder != null && folder.path != null) {
            body.put("folderId", folder.path);
        }
        ServiceRegistry.get(this).call("POST", "batches", null, body, new ServiceRegistry.Reply() {
            @Override
            public void ok(JSONObject o) {
                String id = o.optString("id");
                String token = o.optString("token");
                // Reported first: the fragment resets its counters for the new batch.
                if (UploadService.this.listener != null) {
                    UploadService.this.listener.onAccountChanged(id, token);
                }
                for (UploadRequest r : batch) {
                    // Files cancelled while the batch request was in flight are skipped and never
                    // get the batch id.
                    if (live(r)) {
                        r.accountId = id;
                        r.accountToken = token;
                        // Recording the request means a later addTask of the same object goes
                        // straight to enqueue.
                        assigned.add(r);
                        enqueue(r);
                    }
                }
            }

            @Override
            public void failed(ApiError error) {
                for (UploadRequest r : batch) {
                    if (live(r)) {
                        // Failed files leave the map, so they no longer count as unfinished.
                        uploads.remove(r.getKey());
                        error(r, error);
                    }
                }
                if (UploadService.this.listener != null) {
                    // This is reported once for the whole batch, after each file has had its own
                    // error.
                    UploadService.this.listener.onUploadError(error.status, error);
                }
            }
        });
    }

    /** CANCEL_ALL drops every file of the upload screen; auto-uploads go on. */
    public void command(int what, Object payload) {
        if (what == CANCEL_ALL) {
            cancel(false);
        }
    }

    public final void cancel(boolean withAutoUploads) {
        for (UploadRequest r : new ArrayList<>(uploads.values())) {
            UploadTask task = r.task;
            // When withAutoUploads is true every request is removed; when it is false, tasks
            // flagged autoUpload are kept. A request without a task is always removed.
            if (withAutoUploads || task == null || !task.autoUpload) {
                // Off the map, the request counts as cancelled for its queued or running upload.
                uploads.remove(r.getKey());
                waiting.remove(r);
                if (task != null) {
                    task.cancelled = true;
                    task.onReset(task);
                }
            }
        }
    }

    // False once the request was cancelled (or the service destroyed).
    public final boolean live(UploadRequest r) {
        // The check uses identity, not equals: a newer request under the same key makes the older
        // one dead even though the key matches.
        return uploads.get(r.getKey()) == r;
    }

    public final void enqueue(final UploadRequest request) {
        // Only the first file of a run (active going from 0 to 1) resets finished, starts the
        // service and goes foreground. Later files just refresh the count in the notification.
        if (active++ == 0) {
            finished = 0;
            // Started as well as bound, so the upload outlives the screen.
            startService(new Intent(this, UploadService.class));
            try {
                startForeground(NOTIFICATION_ID, notice());
            } catch (RuntimeException e) {
                // Refused while the app is in the background: the upload runs without the notice.
            }
        } else {
            notifyNotice();
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                upload(request);
            }
        });
    }

    /** Runs on the worker thread. */
    public final void upload(final UploadRequest r) {
        String fileId = null;
        ApiError error = null;
        HttpURLConnection c = null;
        if (!live(r)) {
            // A finish is still posted so that the active count drops for this enqueue.
            post(r, null, null);
            return;
        }
        // Once a batch has been reported full, its remaining files skip the network and fail
        // locally with the same 402.
        if (fullBatches.contains(r.accountId)) {
            error = new ApiError(402, "cloud_full", null);
        } else {
            try (InputStream in = getContentResolver().openInputStream(r.uri)) {
                // The URL is the API base plus batches/{accountId}/files, with the file name and
                // the content type word as query parameters.
                String url = ServiceRegistry.get(this).requestFactory.baseUrl(ServiceRegistry.API) + "batches/"
                        + Uri.encode(r.accountId) + "/files?name=" + Uri.encode(r.fileName)
                        + "&contentType=" + contentType(getContentResolver().getType(r.uri), r.fileName);
                c = (HttpURLConnection) new URL(url).openConnection();
                c.setRequestMethod("PUT");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/octet-stream");
                c.setRequestProperty("User-Agent", AppInfo.userAgent());
                LoginSession session = LoginManager.getSession(this);
                if (session != null && session.token != null) {
                    c.setRequestProperty("Authorization", "Bearer " + session.token);
                }
                // A known size streams with a fixed Content-Length. A negative size uses chunked
                // transfer with the default chunk length, so the body is never buffered whole in
                // memory.
                if (r.size >= 0) {
                    c.setFixedLengthStreamingMode(r.size);
                } else {
                    c.setChunkedStreamingMode(0);
                }
                byte[] buf = new byte[64 * 1024];
                long sent = 0;
                int lastPercent = -1;
                try (OutputStream out = c.getOutputStream()) {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        // Cancellation is checked once per 64 KiB chunk. On return,
                        // try-with-resources closes both streams and finally disconnects.
                        if (!live(r)) {
                            post(r, null, null);
                            return;
                        }
                        out.write(buf, 0, n);
                        sent += n;
                        // With a known size, 3 MiB sent of 10 MiB gives 30. With an unknown size,
                        // total equals sent, so percent is always 100 and every chunk is reported.
                        // total is never below sent and never zero, because n is positive.
                        long total = Math.max(r.size, sent);
                        int percent = (int) (sent * 100 / total);
                        // One report per percent keeps the main thread free on big files.
                        if (percent != lastPercent || r.size < 0) {
                            lastPercent = percent;
                            progress(r, sent, total);
                        }
                    }
                }
                // getResponseCode completes the request. For replies of 400 and above, the body is
                // read from the error stream.
                int code = c.getResponseCode();
                String body = LoginManager.read(code < 400 ? c.getInputStream() : c.getErrorStream());
                if (code / 100 == 2) {
                    // A 2xx reply must carry a JSON id; a missing id or bad JSON lands in the
                    // catch as a network error.
                    fileId = new JSONObject(body).getString("id");
                } else {
                    error = ServiceRegistry.error(code, body);
                }
            } catch (Exception e) {
                // Any exception, whether from IO, the URL or JSON, becomes status 0, which
                // finish() routes to error() rather than marking the file done.
                error = new ApiError(0, "network", e.getMessage());
            } finally {
                if (c != null) {
                    c.disconnect();
                }
            }
        }
        post(r, fileId, error);
    }

    public final void progress(final UploadRequest r, final long sent, final long total) {
        main.post(new Runnable() {
            @Override
            public void run() {
                UploadTask task = r.task;
                // Progress that arrives after a cancel, or after a newer request replaced this
                // one, is dropped.
                if (!live(r) || task == null) {
                    return;
                }
                task.onProgress(task, sent, total);
                if (progressListener != null) {
                    progressListener.onProgress(task, sent, total);
                }
            }
        });
    }

    public final void post(final UploadRequest r, final String fileId, final ApiError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                finish(r, fileId, error);
            }
        });
    }

    /** On the main thread: reports the outcome of one file. */
    public final void finish(UploadRequest r, String fileId, ApiError error) {
        // This runs even for dead requests, because every enqueue posts exactly one finish and the
        // counters must stay balanced. Math.max keeps active from going below zero.
        active = Math.max(0, active - 1);
        finished++;
        if (active == 0) {
            stopForegroundNotice();
        } else {
            notifyNotice();
        }
        if (!live(r)) {
            return;
        }
        uploads.remove(r.getKey());
        UploadTask task = r.task;
        if (error == null) {
            UploadResult result = new UploadResult();
            result.url = AppInfo.customHost(this) + "/data/" + fileId;
            if (task != null) {
                // Matched against the saved batch's files to show their thumbnails.
                task.id = fileId;
                task.onStateChanged(task, result);
                if (progressListener != null) {
                    progressListener.onStateChanged(task, result);
                }
            }
        } else if (error.status / 100 == 4 && error.status != 402 && error.status != 401 && error.status != 408
                && error.status != 429) {
            // The server refused this file for good (e.g. its name): it is done, as failed, so the
            // batch can still be confirmed without it.
            UploadResult result = new UploadResult();
            // Statuses such as 400, 403, 404 and 413 land here. 401, 402, 408, 429, 5xx and 0
            // (network) take the error() path instead.
            result.failed = true;
            result.errorMessage = ApiError.messageOrDefault(error, error.code);
            if (task != null) {
                task.onStateChanged(task, result);
            }
        } else {
            // fullBatches.add returns true only the first time, so the 402 dialog fires once per
            // batch. Later files of that batch also arrive here through the local 402 from
            // upload().
            if (error.status == 402 && fullBatches.add(r.accountId) && listener != null) {
                listener.onUploadError(402, error);
            }
            error(r, error);
        }
    }

    /**
     * This serves both batch-creation failures and per-file failures, with error.code given to
     * messageOrDefault as the fallback text.
     */
    public final void error(UploadRequest r, ApiError error) {
        UploadTask task = r.task;
        if (task != null) {
            String message = ApiError.messageOrDefault(error, error.code);
            task.onError(task, message);
            if (progressListener != null) {
                progressListener.onError(task, message);
            }
        }
    }

    public final Notification notice() {
        // The notification is rebuilt on every count change; for example, 2 finished with 3 active
        // shows 2 / 5, with the bar at 2 of 5.
        Notification.Builder b = DownloadService.builder(this, CHANNEL_ID, R.string.upload_files, NotificationManager.IMPORTANCE_LOW);
        int total = finished + active;
        return b.setSmallIcon(android.R.drawable.stat_sys_upload)
                .setContentTitle(getString(R.string.upload_files))
                .setContentText(finished + " / " + total)
                .setProgress(total, finished, false)
                .setOngoing(true)
                .build();
    }

    public final void notifyNotice() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notice());
    }

    public final void stopForegroundNotice() {
        // Removes the notification and ends the started state. While something is still bound, the
        // service stays alive.
        stopForeground(STOP_FOREGROUND_REMOVE);
        stopSelf();
    }

    /** The server's content type word for a file: image, video, audio, document, archive, ebook, subtitle or other. */
    public static String contentType(String mime, String name) {
        // A name without a dot gives an empty extension.
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        // A missing or generic MIME type is replaced by the one the extension maps to. For
        // example, no MIME type with the name clip.MP4 gives ext mp4, then video/mp4, then video.
        if (mime == null || mime.equals("application/octet-stream")) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        }
        if (mime != null) {
            for (String kind : new String[]{"image", "video", "audio"}) {
                if (mime.startsWith(kind + "/")) {
                    return kind;
                }
            }
        }
        // Padding with spaces makes contains() match whole words only, so the ext ar is not found
        // inside rar.
        String e = " " + ext + " ";
        if (!ext.isEmpty()) {
            if (" zip rar 7z tar gz tgz bz2 xz ".contains(e)) {
                return "archive";
            } else if (" epub mobi azw azw3 fb2 ".contains(e)) {
                return "ebook";
            } else if (" srt sub ass ssa vtt ".contains(e)) {
                return "subtitle";
            } else if (" pdf doc docx odt rtf txt xls xlsx ods ppt pptx odp csv ".contains(e)) {
                return "document";
            }
        }
        return "other";
    }

}
