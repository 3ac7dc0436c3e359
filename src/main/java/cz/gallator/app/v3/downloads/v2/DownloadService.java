/*
 * Clients bind with a user id and send Messages whose StartMessage carries a DownloadTask.
 * onMessage, on the main thread, registers one Job per fileId in jobs and hands it to a
 * single-thread executor, so downloads run one after another. Each Job streams the HTTP body into
 * the task's output file, reports TaskStatus messages to the requester's Messenger, and records
 * its state in the per-user database through setState. When a Job ends it is removed from jobs on
 * the main thread, and the last one removed takes the service out of the foreground and stops it.
 * Stop, cancel and remove requests only set a Job's volatile abort field.
 */
package cz.gallator.app.v3.downloads.v2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.storage.ResourceHolder;

import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.intents.IntentAction;
import cz.gallator.store.gp.R;

import eb.StartMessage;
import eb.TaskStatus;
import eb.TaskStatusMessage;
import eb.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import logging.ErrorLogger;

import n9.AppInfo;
import cb.DatabaseHelper;

/**
 * Runs the downloads one at a time. Bound with the "user_id" extra; messages: 1999 awake (echoed),
 * 2000 start, 2004 cancel / 2005 stop / 2006 remove a task. Replies to msg.replyTo: 2001 queued,
 * 2002 started, 2003 progress, 2004..2006 done as asked, 2007 completed, 2008 error, 2013 storage
 * notice, 2014 reset.
 */
public class DownloadService extends Service {
    /**
     * Incoming messages are handled one at a time on the main looper.
     */
    public final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            onMessage(msg);
            return true;
        }
    }));
    /**
     * A single thread: a second task waits in the executor queue until the first Job's run
     * returns.
     */
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Keyed by fileId. A start for a fileId that is already present is ignored.
     */
    public final Map<String, Job> jobs = new ConcurrentHashMap<>();
    public ResourceHolder db;
    /**
     * Starts at -1, so the first bind always opens a database, even when the missing extra reads
     * as 0.
     */
    public long userId = -1;
    public boolean resetPending;

    @Override
    public IBinder onBind(Intent intent) {
        long user = intent.getLongExtra("user_id", 0);
        if (user != userId) {
            // Another account: the previous queue is dropped and its clients are told to reset.
            for (Job job : jobs.values()) {
                // The old user's queued or running jobs end as cancelled (2004) the next time run
                // or the copy loop checks abort.
                job.abort = 2004;
            }
            // A reset is due only if something was dropped. It is delivered once, with the reply
            // to the next 1999.
            resetPending = !jobs.isEmpty();
            userId = user;
            db = new ResourceHolder(this, user);
            try {
                // If opening the writable database fails, the error is only logged and the bind
                // still succeeds.
                db.primary = ((DatabaseHelper) db.secondary).getWritableDatabase();
            } catch (Exception e) {
                ErrorLogger.exception(e);
            }
        }
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        // Every job is asked to stop (2005), which keeps partial files, and the executor accepts
        // no new work. Running jobs are not interrupted; they end at their next abort check.
        for (Job job : jobs.values()) {
            job.abort = 2005;
        }
        worker.shutdown();
        super.onDestroy();
    }

    void onMessage(Message msg) {
        // Only a StartMessage payload carries a task. Any other payload leaves task and job null,
        // so 2000 and 2004–2006 are then ignored.
        DownloadTask task = msg.obj instanceof StartMessage ? ((StartMessage) msg.obj).request.task : null;
        Job job = task == null ? null : jobs.get(task.fileId);
        if (msg.what == 1999) {
            send(msg.replyTo, 1999, null);
            if (resetPending) {
                resetPending = false;
                send(msg.replyTo, 2014, null);
            }
        } else if (msg.what == 2000 && task != null && job == null) {
            // A start is accepted only for a fileId with no Job yet; the client is told at once
            // that it is queued (2001).
            job = new Job(task, msg.replyTo);
            jobs.put(task.fileId, job);
            job.report(2001);
            // The first job makes the service started and foreground. Started, it keeps running
            // after clients unbind until the last Job calls stopSelf.
            if (jobs.size() == 1) {
                startService(new Intent(this, DownloadService.class));
                showProgress(task.downloadItem.name, 0);
            }
            worker.execute(job);
        } else if (msg.what >= 2004 && msg.what <= 2006 && task != null) {
            if (job != null) {
                // A known job stops itself: run sees the flag and calls end with this code.
                job.abort = msg.what;
            } else {
                // For an unknown fileId a throwaway Job runs end right away on the main thread.
                // The file and record are still handled, and the client still gets its reply.
                new Job(task, msg.replyTo).end(msg.what);
            }
        }
    }

    static void send(Messenger to, int what, Object payload) {
        try {
            if (to != null) {
                // The code goes in what and the payload in obj. A failed send, for example to a
                // client that has gone, is only logged.
                to.send(Message.obtain(null, what, 0, 0, payload));
            }
        } catch (Exception e) {
            ErrorLogger.exception(e);
        }
    }

    /** The foreground notification while downloads run. */
    void showProgress(String title, int percent) {
        // Rebuilt on every update. Calling startForeground again with the same id 6001 replaces
        // the shown notification.
        Notification n = builder(this, "downloads", R.string.downloads, NotificationManager.IMPORTANCE_LOW)
                .setSmallIcon(R.drawable.v3_ic_vector_cloud_download).setContentTitle(title)
                .setProgress(100, percent, false).setOngoing(true).build();
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                // From API 29 the call also takes a foreground service type; data sync is used
                // here.
                startForeground(6001, n, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(6001, n);
            }
        } catch (Exception e) {
            // Not allowed in the foreground: the download still runs while bound.
            ErrorLogger.warning("GallatorAPP", "DownloadService: " + e);
        }
    }

    // A builder on the channel, made first where the platform has channels (also UploadService's).
    public static Notification.Builder builder(Context context, String channel, int name, int importance) {
        // Before API 26 there are no channels, so the channel arguments are ignored.
        if (Build.VERSION.SDK_INT < 26) {
            return new Notification.Builder(context);
        }
        ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                new NotificationChannel(channel, context.getString(name), importance));
        // Creating a channel again with the same id on every call does not make a duplicate.
        return new Notification.Builder(context, channel);
    }

    /** "File downloaded" from the settings: its tap opens the homepage's local files. */
    void notifyDone(String title) {
        if (!AppInfo.isFileDownloadedNotificationEnabled(this)) {
            return;
        }
        // Without the sound switch it goes on the progress channel, whose low importance makes no sound.
        boolean sound = Prefs.getBoolean(this, "GallatorNotificationSoundOnFileDownloaded", true);
        Notification.Builder b = sound ? builder(this, "downloaded", R.string.downloaded, NotificationManager.IMPORTANCE_DEFAULT)
                .setDefaults(Notification.DEFAULT_SOUND) : builder(this, "downloads", R.string.downloads, NotificationManager.IMPORTANCE_LOW);
        final Intent[] open = new Intent[1];
        // launch is handed a wrapper that captures its Intent, so the intent launch builds becomes
        // the notification's target.
        HomepageActivityV3.launch(new ContextWrapper(this) {
            @Override
            public void startActivity(Intent intent) {
                open[0] = intent; // started by the tap, not now
            }
        }, IntentAction.LocalFiles, null);
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(6002, b.setSmallIcon(R.drawable.v3_ic_vector_cloud_download)
                .setContentTitle(title).setContentText(getString(R.string.downloaded)).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, open[0].addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE)).build());
    }

    /** One download: HTTP GET of task.url into task.outputFile, resumed with Range when partial. */
    public class Job implements Runnable {
        public final DownloadTask task;
        public final Messenger client;
        /**
         * 0 means keep going. Otherwise it holds the request code (2004, 2005 or 2006) that run
         * passes to end. It is volatile because the main thread writes it and the worker reads it.
         */
        public volatile int abort;
        /**
         * done is the bytes written so far, total is -1 while unknown, and speed is bytes per
         * second from the last sample.
         */
        public long done, total = -1, speed;

        Job(DownloadTask task, Messenger client) {
            this.task = task;
            this.client = client;
        }

        void report(int what) {
            report(what, 0, null);
        }

        /**
         * Each report copies the current counters into a new TaskStatus, so the client sees a
         * snapshot from that moment.
         */
        void report(int what, int code, String message) {
            TaskStatus status = new TaskStatus();
            status.fileId = task.fileId;
            status.task = task;
            status.downloadedBytes = done;
            status.totalBytes = total;
            status.speed = speed;
            status.errorCode = code;
            status.errorMessage = message;
            send(client, what, new TaskStatusMessage(status));
        }

        void setState(int state) {
            if (db != null) {
                db.updateDownloadState(task.fileId, state);
            }
        }

        /** Stop keeps the partial file (6014); cancel and remove drop it and its record. */
        void end(int what) {
            if (what == 2005) {
                // Only this branch keeps the output file. Cancel and remove also delete the
                // database record.
                setState(6014);
            } else {
                task.deleteOutputFile();
                if (db != null) {
                    db.deleteDownload(task.fileId);
                }
            }
            report(what);
        }

        @Override
        public void run() {
            try {
                if (abort == 0) {
                    download();
                }
                // Checked again after download returns, because copy leaves its loop on abort
                // without throwing.
                if (abort != 0) {
                    end(abort);
                }
            } catch (Exception e) {
                // Any exception, including the storage failure from copy, marks the record 6011
                // and reports 2008 with code 6005. A null exception message is sent as "null".
                ErrorLogger.warning("GallatorAPP", "Download of " + task.fileId + " failed: " + e);
                setState(6011);
                report(2008, 6005, String.valueOf(e.getMessage()));
            } finally {
                // Removal runs on the main thread, like onMessage, so the empty check and stopSelf
                // cannot interleave with a new start.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        jobs.remove(task.fileId);
                        if (jobs.isEmpty()) {
                            // Passing true also removes the progress notification.
                            stopForeground(true);
                            stopSelf();
                        }
                    }
                });
            }
        }

        void download() throws IOException {
            if (task.url == null || task.outputFile == null) {
                setState(6011);
                report(2008, 6023, "No download url or output file.");
                return;
            }
            Uri out = task.outputFile.getUri();
            // The bytes already on disk decide whether to resume. For example, 4096 existing bytes
            // send Range: bytes=4096-.
            long existing = task.outputFile.exists() ? task.outputFile.length() : 0;
            HttpURLConnection conn = (HttpURLConnection) new URL(task.url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(60000);
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            // Both are sent before getResponseCode actually makes the request.
            setState(6009);
            report(2002);
            try {
                int code = conn.getResponseCode();
                if (code == 416 && existing > 0) {
                    // Nothing left to fetch: the file is already whole.
                    done = total = existing;
                } else if (code != 200 && code != 206) {
                    setState(6011);
                    report(2008, code, "HTTP " + code);
                    return;
                } else {
                    // Only 206 means the server honoured Range. A 200 sends the whole file, which
                    // is written from the start over any partial data.
                    boolean append = code == 206;
                    done = append ? existing : 0;
                    long length = conn.getContentLengthLong();
                    // On a 206, Content-Length counts only the remaining bytes, so done is added:
                    // 4096 present plus 6000 remaining gives a total of 10096. An unknown length
                    // leaves -1.
                    total = length < 0 ? -1 : done + length;
                    copy(conn.getInputStream(), out, append);
                    if (abort != 0) {
                        // After an abort the partial file stays on disk, and run settles it
                        // through end.
                        return;
                    }
                }
            } finally {
                conn.disconnect();
            }
            // The total is set to the bytes actually received, so the last 2003 carries equal
            // counters even when the length was unknown.
            total = done;
            report(2003);
            setState(6010);
            report(2007);
            notifyDone(task.downloadItem.name);
        }

        void copy(InputStream in, Uri out, boolean append) throws IOException {
            OutputStream os;
            try {
                // A file URI is opened directly. Any other URI goes through the ContentResolver,
                // in "wa" to append or "wt" to truncate.
                os = "file".equals(out.getScheme()) ? new FileOutputStream(new File(out.getPath()), append)
                        : getContentResolver().openOutputStream(out, append ? "wa" : "wt");
            } catch (IOException e) {
                // An output that cannot be opened is reported as 2013 with the URI text, and then
                // fails the job in run.
                send(client, 2013, new TextMessage(out.toString()));
                throw e;
            }
            byte[] buf = new byte[64 * 1024];
            // Start of the first speed sample: the time and the byte count at entry.
            long mark = System.currentTimeMillis(), markBytes = done;
            try (InputStream i = in; OutputStream o = os) {
                // The loop ends at end of stream or as soon as abort is set. The stream and the
                // output are closed either way.
                for (int n; abort == 0 && (n = i.read(buf)) > 0; ) {
                    o.write(buf, 0, n);
                    done += n;
                    long now = System.currentTimeMillis();
                    if (now - mark >= 300) {
                        // Bytes since the last sample, scaled to one second. For example, 150000
                        // bytes in 300 ms gives 500000.
                        speed = (done - markBytes) * 1000 / (now - mark);
                        mark = now;
                        markBytes = done;
                        report(2003);
                        // With total unknown (-1) or 0 the bar stays at 0. For example, 5048 of
                        // 10096 bytes shows 50.
                        showProgress(task.downloadItem.name, total > 0 ? (int) (done * 100 / total) : 0);
                    }
                }
            }
        }
    }
}
