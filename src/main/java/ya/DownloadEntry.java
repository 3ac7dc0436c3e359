/*
 * Tracks one download item and turns the download service's callbacks into a stored state code
 * plus listener calls. Each onX method calls dispatch with a state code and an event number.
 * dispatch writes the code into item.state at once, on the calling thread, and runs the listener
 * loop on the main thread. onError also tells the optional callback. load rebuilds the item from a
 * downloads cursor row.
 */
package ya;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import bb.DownloadCallback;

import cz.gallator.app.v3.downloads.v2.DownloadEngine;
import cz.gallator.app.v3.downloads.v2.DownloadTask;

import download.DownloadListener;

import model.DownloadItem;

/**
 * Live tracker of one file in DownloadManager2.tasksById: keeps the item's state code current and
 * forwards the service's events to the item's listeners on the main thread.
 */
public class DownloadEntry {
    /**
     * Event numbers used only by dispatch's switch to pick the listener method; they are separate
     * from the state codes stored in item.state.
     */
    static final int QUEUED = 0, RUNNING = 1, PROGRESS = 2, CANCELLED = 3, STOPPED = 4, PAUSED = 5, DONE = 6, FAILED = 7;
    public DownloadItem item;
    public DownloadCallback callback;

    public DownloadEntry() {
    }

    public DownloadEntry(DownloadItem item) {
        this.item = item;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void onQueued(DownloadTask task) {
        dispatch(6008, QUEUED, task, 0, 0, null);
    }

    public void onStarted(DownloadTask task) {
        dispatch(6009, RUNNING, task, 0, 0, null);
    }

    public void onProgress(DownloadTask task, long downloaded, long total, long speed) {
        dispatch(6009, PROGRESS, task, downloaded, total, null);
    }

    public void onCanceled(DownloadTask task) {
        dispatch(0, CANCELLED, task, 0, 0, null);
    }

    /**
     * The state code is the same for both outcomes; only the event sent to listeners differs
     * between paused and stopped.
     */
    public void onStopped(DownloadTask task) {
        // A paid download keeps its partial file and can be resumed: that is a pause.
        boolean paid = item != null && item.mode == DownloadEngine.DownloadMode.Paid;
        dispatch(6014, paid ? PAUSED : STOPPED, task, 0, 0, null);
    }

    public void onRemoved(DownloadTask task) {
        // A removal reaches listeners and item.state exactly as a cancel.
        onCanceled(task);
    }

    public void onCompleted(DownloadTask task) {
        dispatch(6010, DONE, task, 0, 0, null);
    }

    public void onError(DownloadTask task, int code, String message) {
        // The error code goes in the first long argument, which dispatch casts back to int for
        // onDownloadFailed.
        dispatch(6011, FAILED, task, code, 0, message);
        // The callback runs at once on the calling thread, while listeners are posted when that
        // thread is not the main one, so the callback can run before the listeners.
        if (callback != null) {
            callback.onError(task, code, message);
        }
    }

    /** Rebuilds item from a downloads row; false when the row is unreadable. */
    public boolean load(Cursor cursor) {
        // getColumnIndex returns -1 when the column is missing, and that case is treated as
        // unreadable without reading the cursor.
        int i = cursor.getColumnIndex("fli_data");
        DownloadItem loaded = i < 0 ? null : DownloadItem.fromFliData(cursor.getString(i));
        if (loaded == null) {
            return false;
        }
        // The state read from the row replaces whatever state fromFliData produced.
        loaded.state = DownloadItem.readState(cursor);
        // item is replaced only on success; a failed load keeps the previous item.
        item = loaded;
        return true;
    }

    void dispatch(int state, final int event, final DownloadTask task, final long a, final long b, final String message) {
        // The item is captured now, so a later load() that swaps this.item does not redirect a
        // runnable already posted.
        final DownloadItem item = this.item;
        if (item == null) {
            return;
        }
        // The state is written before any listener runs, so item.state is already current when a
        // listener reads it, even if that listener runs later on the main thread.
        item.state = state;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : item.listeners()) {
                    switch (event) {
                        case QUEUED: l.onDownloadQueued(task); break;
                        case RUNNING: l.onDownloadRunning(task); break;
                        // The fraction is downloaded / total: 50 of 200 bytes gives 0.25. A total
                        // of 0 or less gives 0 and avoids a division by zero.
                        case PROGRESS: l.onDownloadProgress(task, b > 0 ? (float) a / b : 0f, a, b); break;
                        case CANCELLED: l.onDownloadCancelled(task); break;
                        case STOPPED: l.onDownloadStopped(task); break;
                        case PAUSED: l.onDownloadPaused(task); break;
                        // Completion reaches listeners as onDownloadPending.
                        case DONE: l.onDownloadPending(task); break;
                        // FAILED and any unlisted event fall here, with a carrying the error code.
                        default: l.onDownloadFailed(task, (int) a, message);
                    }
                }
            }
        };
        // On the main thread the listeners run inline; otherwise they are posted. Either way they
        // always run on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
