/*
 * Coordinates downloads between the app and a bound download service. startDownload writes a
 * database record, registers a DownloadEntry under the file ID in tasksById and sends a start
 * message. handleMessage routes the service's status replies back to that entry and clears the
 * pending mark when a download ends. Messages sent before the service is bound wait in queue, and
 * serviceConnection flushes them after an awake message once binding completes. startRestore must
 * run first, because it creates dbHelper for startDownload and sets userId for binding; its
 * background thread then reloads stored downloads and restarts interrupted paid ones. A base-36
 * timestamp in preferences records the last free download for getRemainingTime.
 */
package cz.gallator.app.v3.downloads.v2;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import bb.DownloadCallback;
import bb.IncomingMessageHandler;
import bb.MessagePayload;

import ca.StatusListener;

import cz.gallator.app.GallatorApplication;
import cz.gallator.app.utils.prefs.Prefs;

import model.DownloadItem;
import ea.UserInfo;

import eb.StartMessage;
import eb.StartRequest;
import eb.TaskStatus;
import eb.TaskStatusMessage;
import eb.TextMessage;

import logging.ErrorLogger;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import ui.Navigator;

import n9.AppInfo;

import analytics.Analytics;

import q2.FileInfo;

import tracking.EventParams;

import ya.DownloadEntry;
import ya.DownloadEventListener;

import androidx.room.util.CursorUtil;
import app.storage.ResourceHolder;
import cb.DatabaseHelper;
import ge.Strings;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unused")
public class DownloadManager2 {
    private static final String TAG_DOWNLOADS = "GallatorAPP";
    public final Context context;

    /**
     * Download service reference, updated on service binding / unbinding.
     */
    public Messenger serviceMessenger;

    /**
     * Set to `true` when download service is bound.
     */
    public boolean bound = false;

    /**
     * Messages sent while the service was not bound, in their order.
     */
    public final List<Message> queue = new ArrayList<>();

    /**
     * Messenger which receives the replies of the download service.
     */
    public final Messenger replyMessenger;

    /**
     * Created once by startRestore, and its presence blocks a second restore. startDownload and
     * the restore thread use it for download records, so it stays null until startRestore has run.
     */
    public ResourceHolder dbHelper;

    /**
     * @param context Context object.
     */
    public DownloadManager2(Context context) {
        this.context = context;
        // The handler uses the looper of the thread that builds the manager. Service replies come
        // back through replyMessenger, which sendMessage sets as replyTo on every message it sends
        // directly.
        Handler messageHandler = new Handler(new IncomingMessageHandler(this));
        this.replyMessenger = new Messenger(messageHandler);
    }

    /**
     * Set by startRestore and passed as the user_id extra each time the service is bound.
     */
    public long userId;

    /**
     * File IDs with a download in progress or being requested. isAlreadyQueued adds to it and
     * unmarkPending removes from it, and both are synchronized on the manager.
     */
    public final HashSet<String> activeFileIds = new HashSet<>();
    /**
     * One DownloadEntry per file ID. startDownload and the restore thread write to it while
     * handleMessage and getTask read it, so it is a concurrent map.
     */
    public final ConcurrentHashMap<String, DownloadEntry> tasksById = new ConcurrentHashMap<>();
    /**
     * Receivers of the service's notice (2013) and reset (2014) broadcasts.
     */
    public final HashSet<DownloadEventListener> listeners = new HashSet<>();

    /**
     * Shorthand method for obtaining download manager instance from any Context.
     * @param context Context.
     * @return Download manager instance.
     */
    public static DownloadManager2 getInstance(Context context)
    {
        // A null context returns null instead of reaching the application; otherwise the manager
        // held by GallatorApplication is returned.
        if ( context == null ) {
            return null;
        }
        GallatorApplication app = GallatorApplication.get(context);
        return app.downloadManager;
    }

    /**
     * Binds download service.
     * @param context Context object.
     *
     */
    public void bindDownloadService(Context context)
    {
        if ( context == null ) {
            return;
        }

        // Binding goes through the application context, so the binding is not tied to the lifetime
        // of the calling component.
        if ( !(context instanceof Application) ) {
            context = context.getApplicationContext();
        }

        try {
            // Any existing binding is dropped first so that the new bind carries the current
            // userId. bound is cleared before unbinding, so a failing unbind still leaves the flag
            // false.
            if ( bound && context != null ) {
                bound = false;
                context.unbindService(serviceConnection);
            }
        } catch (Exception e) {
            bound = false;
            e.printStackTrace();
            ErrorLogger.exception(e);
        }

        Intent serviceIntent = new Intent(context, DownloadService.class);
        serviceIntent.putExtra("user_id", userId);
        context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE); // creates the service if it is not running
    }

    /**
     * Assembles message and sends it to the download service.
     * @param context Context obejct.
     * @param task Download task.
     * @param callback Invoked download callbacks.
     */
    public final synchronized void startDownload(Context context, final DownloadTask task, final DownloadCallback callback)
    {
        // Each early exit reports its own code to the callback: 6017 for no context, 6018 for no
        // task, 6023 for no URL and 6004 for no database record.
        if ( context == null ) {
            if ( callback != null ) {
                callback.onError(task, 6017, "No system context provided.");
            }
            return;
        }

        if ( task == null ) {
            if ( callback != null ) {
                callback.onError(null, 6018, "Unable to retrieve download request.");
            }
            return;
        }

        DownloadItem file = task.downloadItem;
        final String url = file.getUrl();
        if ( url == null ) {
            if ( callback != null )
            {
                callback.onError(task, 6023, "No download url provided.");
            }
            // The file ID leaves activeFileIds, so a later request for the same file is not
            // treated as already queued.
            unmarkPending(file);
            return;
        }

        /* Create file and download record in the database */
        FileInfo fileInfo = dbHelper.insertDownloadRecord(context, file, task);

        if ( fileInfo != null )
        {
            /* Create output file record */
            task.outputFile = (DocumentFile) fileInfo.document;
            task.outputFileInfo = fileInfo;

            /* Create download entry and add it to tracker */
            DownloadEntry entry = new DownloadEntry(file);
            entry.setCallback(callback);

            // The entry is registered before the start message is sent, so status replies for this
            // file ID find their callback in handleMessage.
            tasksById.put(file.fileId, entry);

            // A free download stores the current time in base 36 under Gallator_login, which
            // getRemainingTime reads back. For example, a time of 36 is stored as "10".
            if (task.isFree()) {
                String encodedTime = BigInteger.valueOf(Navigator.now()).toString(36);
                Prefs.putString(context, "Gallator_login", encodedTime);
            }

            StartRequest request = new StartRequest(task);
            StartMessage requestMessage = new StartMessage(request);
            // 2000 is the start request. If the service is not bound, the message is queued and
            // binding begins.
            sendMessage(2000, requestMessage);

        } else {
            if ( callback != null )
            {
                callback.onError(task, 6004, "Unable to retrieve download record.");
            }
            unmarkPending(file);
        }
    }

    /**
     * Remaining time to free download.
     * @param context Context object.
     * @return Remaining time until next free download is available.
     */
    public int getRemainingTime(Context context)
    {
        long lastLoginTime = 0;
        long currentTime = Navigator.now();
        // The timeout is obtained by reversing the bits of AppInfo.LOGIN_TIMEOUT.
        int reconstructedTime = Integer.reverse(AppInfo.LOGIN_TIMEOUT);

        try {
            String lastLoginTimeFund = Prefs.getString(context, "Gallator_login", null);
            if ( lastLoginTimeFund != null ) {
                // The value is parsed as base 36, matching how startDownload and resetLoginState
                // write it. A malformed value is ignored and leaves lastLoginTime at 0.
                lastLoginTime = Long.valueOf(lastLoginTimeFund, 36);
            }
        } catch (Exception ignored) { /*Ignore preferences error*/ }

        // A missing or zero stored time gives 0. Otherwise the result is the timeout minus the
        // elapsed time, which turns negative once the timeout has passed; a timeout of 100 with 30
        // elapsed gives 70.
        return lastLoginTime <= 0 ? 0 : reconstructedTime - (int) (currentTime - lastLoginTime);
    }

    /**
     * Starts restoring all files at the app start up.
     * @return `true` when restore process has successfully launched.
     */
    public boolean startRestore(Context context, final UserInfo listener, long userId)
    {
        // Runs only once per manager: once dbHelper exists, later calls return false without
        // starting another restore.
        if (dbHelper != null)
        {
            return false;
        }

        this.dbHelper = new ResourceHolder(context, userId);
        try {
            // The writable database is opened up front; a failure is only logged and the restore
            // still starts.
            dbHelper.primary = ((DatabaseHelper) dbHelper.secondary).getWritableDatabase();
        } catch (Exception e) {
            ErrorLogger.exception(e);
        }
        // userId is set before the thread starts, so bindings triggered by restored downloads
        // carry it.
        this.userId = userId;

        RestorePendingThread restoreLoop = new RestorePendingThread(listener);
        restoreLoop.start();
        return true;
    }

    /**
     * Called after free download login.
     * @param context System context.
     */
    public void resetLoginState(Context context)
    {
        // Writes "0", which getRemainingTime treats as no recorded free download and answers with
        // 0.
        String encodedTime = BigInteger.valueOf(0).toString(36);
        Prefs.putString(context, "Gallator_login", encodedTime);
    }

    /**
     * Puts message onto the queue and sends it to the binded {@link DownloadService}.
     * @param what Message type.
     * @param obj Message data.
     */
    public final void sendMessage(int what, MessagePayload obj)
    {
        // While unbound, this message waits in the queue and binding restarts. After connecting,
        // the 1999 awake message is sent, then the queued ones.
        if (!bound)
        {
            // queue has its own lock because onServiceConnected flushes it.
            synchronized (queue) {
                queue.add(Message.obtain(null, what, 0, 0, obj));
            }
            ErrorLogger.error(TAG_DOWNLOADS, "Service not bound. Rebinding...");
            bindDownloadService(context);
            return;
        }

        // When bound, the message is sent at once with replyMessenger as replyTo. If
        // serviceMessenger is null nothing is sent, and send failures are only logged.
        Message msg = Message.obtain(null, what, 0, 0, obj);
        try {
            msg.replyTo = replyMessenger;
            if ( serviceMessenger != null ) {
                serviceMessenger.send(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.exception(e);
        }
    }

    /**
     * Releases pending entries when the download has ended.
     * @param task Download task.
     */
    public final void releaseTask(DownloadTask task)
    {
        // Ending status codes in handleMessage call this to clear the file's pending mark.
        DownloadItem file = task.downloadItem;
        unmarkPending(file);
    }

    /**
     * Marks the file ID as pending.
     * @param file Download request.
     * @return {@code true} if file ID was already marked as pending.
     */
    public final synchronized boolean isAlreadyQueued(DownloadItem file) {
        // HashSet.add returns false for a duplicate, so this returns true only when the ID was
        // already present, and either way the ID is in the set afterwards. A null file returns
        // false and marks nothing.
        return (file != null && !activeFileIds.add(file.fileId));
    }

    /**
     * Removes file ID from the pending set.
     * @param file Download request.
     */
    public final synchronized void unmarkPending(DownloadItem file)
    {
        if (file != null) {
            activeFileIds.remove(file.fileId);
        }
    }

    /**
     * Handles message, which has been sent from download service.
     * @param msg Message type.
     * @param payload Message payload.
     */
    public final void handleMessage(int msg, MessagePayload payload)
    {
        // 1999 is the awake message sent on every connection and needs no action.
        if ( msg == 1999 ) {
            Log.d(TAG_DOWNLOADS, "Awake message received.");
        } else if ( payload instanceof TaskStatusMessage ) {
            // Any message carrying a TaskStatusMessage is dispatched by code. The entry can be
            // missing, so each callback is null-checked, while the ending codes 2004–2008 still
            // release the pending mark.
            TaskStatusMessage response = (TaskStatusMessage) payload;
            TaskStatus task = response.status;

            String file_id = task.fileId;
            DownloadEntry entry = this.tasksById.get(file_id);
            DownloadTask s = task.task;
            DownloadItem file = s.downloadItem;

            switch (msg) {
                case 2001:
                    if (entry != null) {
                        entry.onQueued(s);
                    }
                    break;
                case 2002:
                    if (entry != null) {
                        entry.onStarted(s);
                    }
                    break;
                case 2003:
                    if (entry != null) {
                        entry.onProgress(s, task.downloadedBytes, task.totalBytes, task.speed);
                    }
                    break;
                case 2004:
                    if (entry != null) {
                        entry.onCanceled(s);
                    }
                    releaseTask(s);
                    break;
                case 2005:
                    if (entry != null) {
                        entry.onStopped(s);
                    }
                    releaseTask(s);
                    break;
                case 2006: {
                    /* If the item has a linked file id, that entry is removed instead of the reported one */
                    boolean transferListener = false;

                    if (file != null && !Strings.isEmpty(file.linkedFileId) && this.tasksById.remove(file.linkedFileId) != null) {
                        transferListener = true;
                    }

                    // The reported file ID keeps its entry only when the linked ID had one to
                    // remove. The entry was fetched before removal, so onRemoved still reaches it.
                    if (!transferListener) {
                        this.tasksById.remove(file_id);
                    }

                    if (entry != null) {
                        entry.onRemoved(s);
                    }
                    releaseTask(s);
                    break;
                }
                case 2007: {
                    if (entry != null) {
                        entry.onCompleted(s);
                    }
                    Analytics analytics = Analytics.getInstance();
                    EventParams.Builder params = new EventParams.Builder();
                    params.put("content_type", file.contentType);
                    params.put("size", Navigator.formatSize(file.size));
                    params.put("method", s.downloadMethod);

                    // A startTime below zero reports 0. Otherwise elapsed milliseconds are
                    // truncated to whole seconds, so a start 5,400 ms ago reports 5.
                    long downloadStart = file.startTime;
                    long downloadTime = 0L;
                    if (downloadStart >= 0L) {
                        long duration = System.currentTimeMillis() - downloadStart;
                        downloadTime = duration / 1000L;
                    }
                    params.put("time", String.valueOf(downloadTime));
                    analytics.logEvent(this.context, "download_file_completed", params);
                    releaseTask(s);
                    break;
                }
                case 2008:
                    if (entry != null) {
                        entry.onError(s, task.errorCode, task.errorMessage);
                    }
                    releaseTask(s);
                    break;
                default:
                    ErrorLogger.error(TAG_DOWNLOADS, "DownloadFactory: Received invalid message: " + msg);
            }

        } else if ( msg == 2013 ) {

            // 2013 delivers a text notice to every non-null listener; any other payload type is
            // ignored.
            if ( payload instanceof TextMessage ) {
                TextMessage params = (TextMessage) payload;
                String storage = params.text;
                for (DownloadEventListener listener : listeners) {
                    if ( listener != null ) {
                        listener.onNotice(storage);
                    }
                }
            }

        } else if ( msg == 2014 ) {

            // 2014 tells every non-null listener to reset and needs no payload.
            for (DownloadEventListener listener : listeners) {
                if ( listener != null ) {
                    listener.onReset();
                }
            }

        } else ErrorLogger.error(TAG_DOWNLOADS, "DownloadFactory: Received invalid message: " + msg); // Invalid message
    }

    /**
     * Tracks the connection to the download service.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder)
        {
            // bound is set before sending, so these sendMessage calls go straight to the service
            // instead of back into queue. The awake message goes first, then the queued messages
            // in their original order.
            serviceMessenger = new Messenger(binder);
            bound = true;
            sendMessage(1999, null);
            synchronized (queue) {
                for (Message queued : queue) {
                    sendMessage(queued.what, (MessagePayload) queued.obj);
                }
                queue.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Later sends see bound as false, so they queue themselves and trigger a rebind.
            serviceMessenger = null;
            bound = false;
        }
    };

    /**
     * Retrieves complete download task.
     * @param taskId Task file ID.
     * @return Download task (or null).
     */
    public DownloadEntry getTask(String taskId)
    {
        return tasksById.get(taskId);
    }


    /**
     * Background loader for stored downloads, started by startRestore.
     */
    public class RestorePendingThread extends Thread {

        public final UserInfo listener;

        public RestorePendingThread(UserInfo listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            super.run();

            // The map is cleared first, so only rows read from the database remain.
            tasksById.clear();
            List<DownloadTask> tasks = new ArrayList<>();
            Cursor cursor = dbHelper.queryAllDownloads();
            // A null cursor ends the restore with nothing loaded and nothing restarted.
            if (cursor == null) {
                return;
            }

            try {
                while(cursor.moveToNext()) {
                    int fileIdIndex = CursorUtil.getColumnIndex(cursor, "gallator_id");

                    /* read gallator file id column */
                    String fileId = (fileIdIndex != -1) ? cursor.getString(fileIdIndex) : null;

                    /* parse whole file object from the cursor */
                    DownloadEntry task = new DownloadEntry();
                    // Rows without a file ID, or that DownloadEntry cannot parse, are logged and
                    // skipped.
                    if ( fileId == null || !task.load(cursor) ) {
                        Log.e(TAG_DOWNLOADS, "Failed to load pending file: " + fileId);
                        continue;
                    }

                    tasksById.put(fileId, task);
                    addIfResumable(cursor, task, tasks);
                }
            }
            finally
            {
                // Closing in finally releases the cursor even if parsing throws.
                cursor.close();
            }

            ErrorLogger.info(TAG_DOWNLOADS, "Cached " + tasksById.size() + " download pending file items from database");

            if ( tasks.size() > 0 )
            {
                try {
                    // Restarts wait two seconds; an interrupt only cuts the wait short and the
                    // restarts still happen.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                ErrorLogger.info(TAG_DOWNLOADS, new StringBuilder("Found ").append(tasks.size()).append(" interrupted downloads.").toString());
                DownloadManager2 downloader = DownloadManager2.this;
                Context context = downloader.context;

                if (context != null) {
                    String name = AppInfo.NAME;
                    // Gallator_restoreFailedDownloads defaults to true. When it is false,
                    // interrupted downloads stay cached but are not restarted.
                    boolean shouldRetryFailedDownloads = Prefs.getBoolean(context, "Gallator_restoreFailedDownloads", true);
                    if (shouldRetryFailedDownloads) {
                        for (DownloadTask task : tasks) {
                            // startDownload replaces the loaded entry with a new one that has no
                            // callback.
                            downloader.startDownload(context, task, null);
                        }
                    }
                }
            }
        }

        public final void addIfResumable(Cursor cursor, DownloadEntry item, List<DownloadTask> resumeTasks)
        {
            // Without a listener nothing is collected for resuming, although the entry is already
            // cached.
            if ( listener == null ) {
                return;
            }

            int state = DownloadItem.getState(cursor);
            // Only stored states 6008 and 6009 count as resumable.
            boolean resumable = (state == 6008 || state == 6009);

            if (!resumable) {
                return;
            }

            DownloadItem file = item.item;
            if (file == null) {
                return;
            }

            if ( dbHelper != null ) {
                // The stored state becomes 6011 before the type check, so a resumable download
                // that is not paid is also moved out of the resumable states.
                dbHelper.updateDownloadState(file.fileId, 6011);
            }

            Uri fileLocation = DownloadItem.getUri(cursor);
            Context context = DownloadManager2.this.context;
            DownloadTask.DownloadType type = file.downloadType;
            DownloadTask task = null;

            if ( type != DownloadTask.DownloadType.Paid ) {
                Log.i(TAG_DOWNLOADS, "Only paid downloads can be resumed.");

            } else {
                if ( fileLocation == null ) {
                    ErrorLogger.warning(TAG_DOWNLOADS, "Unable to restore download, uri is null");
                }

                DocumentFile document = u9.DocumentUtils.fromUri(context, fileLocation);
                if ( document == null ) {
                    ErrorLogger.warning(TAG_DOWNLOADS, "Unable to restore download, document file is null");

                } else {

                    String filePath = document.getUri().getPath();
                    DocumentFile parent = null;

                    if ( filePath != null ) {
                        // The parent path is the file path up to its last slash; /storage/x/a.zip
                        // gives /storage/x.
                        String parentFolderPath = filePath.substring(0, filePath.lastIndexOf("/"));
                        parent = DocumentFile.fromFile(new File(parentFolderPath));
                    }

                    if ( parent != null ) {
                        task = new DownloadTask(context, type, file, parent.getUri());

                    } else {
                        ErrorLogger.warning(TAG_DOWNLOADS, "Unable to determine parent folder, from document file: " + document + ". Download restart halted.");
                    }
                }
            }

            if ( task != null ) {
                // The restore listener is attached to every task collected here.
                task.listener = listener;
                resumeTasks.add(task);
            }
        }
    }

    /**
     * method starts as unknown. DownloadTypeCallback sets it to vipdata or fast before requesting
     * a link, and FastDownloadCallback reads it for analytics and for the task's downloadMethod.
     */
    public abstract static class DownloadCallbackBase implements StatusListener {
        public String method = "unknown";
    }

}
