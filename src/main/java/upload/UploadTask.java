/*
 * Represents one upload and relays its events. Whatever drives the upload calls the
 * UploadEventListener methods on the task, which records the latest state, byte counts, error or
 * result and forwards the event to each registered listener. Listeners are kept in a weak-keyed
 * set, so a listener that nothing else references can drop out without being removed. A newly
 * added listener is sent the event matching the recorded state, which lets views created later
 * catch up. Equality and hashing use the request's key, so two tasks with the same key count as
 * equal.
 */
package upload;

import java.io.Closeable;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import enums.EnumOrdinals;
import request.UploadRequest;
import ui.Navigator;
import validation.UploadNameValidator;

public class UploadTask implements UploadEventListener, Closeable {
    public int state = STATE_PENDING;
    public long bytesTotal;
    public long bytesDone;

    public UploadRequest info;
    public String fileName;
    public String errorMessage;
    public boolean cancelled;
    public boolean autoUpload;
    public String id;

    public Set<UploadEventListener> listeners;

    public UploadResult result;

    public UploadTask(UploadRequest info) {
        this.info = info;
        UploadNameValidator.validate(info.fileName);
        long size = info.size;
        if (size > 0) {
            Navigator.formatSize(size, 1000, true);
        }
    }

    public void addListener(UploadEventListener listener) {
        // Replay runs only when the listener was not already present, so binding the same row
        // again does not fire the event twice.
        if (getListeners().add(listener)) {
            // Replay the current state to the newly added listener
            switch (EnumOrdinals.ordinal(state)) {
                case 1: {
                    listener.onProgress(this, bytesDone, bytesTotal);
                    break;
                }
                case 2: {
                    listener.onStateChanged(this, result);
                    break;
                }
                case 3: {
                    listener.onError(this, errorMessage);
                    break;
                }
            }
        }
    }

    public void removeListener(UploadEventListener listener) {
        getListeners().remove(listener);
    }

    /**
     * The task argument is ignored here and in the other relays; listeners always receive this
     * task.
     */
    @Override
    public void onProgress(UploadTask task, long bytesDone, long bytesTotal) {
        state = STATE_PROGRESS;
        this.bytesDone = bytesDone;
        this.bytesTotal = bytesTotal;
        forEachListener((listener) -> listener.onProgress(this, bytesDone, bytesTotal));
    }

    @Override
    public void onError(UploadTask task, String message) {
        state = STATE_ERROR;
        this.errorMessage = message;
        forEachListener((listener) -> listener.onError(this, message));
    }

    @Override
    public void onStateChanged(UploadTask task, UploadResult result) {
        state = STATE_COMPLETE;
        this.result = result;
        forEachListener((listener) -> listener.onStateChanged(this, result));
    }

    /**
     * Reset is forwarded without changing the recorded state or data.
     */
    @Override
    public void onReset(UploadTask task) {
        forEachListener((listener) -> listener.onReset(this));
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof UploadTask && this.info.getKey().equals(((UploadTask)obj).info.getKey());
    }

    @Override
    public int hashCode() {
        return this.info.getKey().hashCode();
    }

    @Override
    public void close() {
        if (info != null) {
            info = null;
        }

        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
    }

    public final void forEachListener(Visitor visitor) {
        Set<UploadEventListener> listeners = getListeners();
        if (listeners.size() > 0) {
            // Iterates a snapshot copy, so a listener may remove itself during the callback, as
            // PendingUploadRow does on success, without disturbing the loop.
            for (UploadEventListener l : new CopyOnWriteArrayList<>(listeners)) {
                if (l != null) {
                    visitor.visit(l);
                }
            }
        }
    }

    /**
     * Creation is synchronized so that concurrent first calls share one set; the set is backed by
     * a synchronized WeakHashMap.
     */
    public synchronized Set<UploadEventListener> getListeners() {
        if (listeners == null) {
            listeners = Collections.newSetFromMap((java.util.Collections.synchronizedMap(new WeakHashMap<>())));
        }
        return listeners;
    }

    static final int STATE_PENDING = 1;
    static final int STATE_PROGRESS = 2;
    static final int STATE_COMPLETE = 3;
    static final int STATE_ERROR = 4;

    public interface Visitor {
        void visit(UploadEventListener listener);
    }
}
