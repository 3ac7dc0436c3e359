/*
 * Calls may arrive before the service is bound. addTask queues the task by request key and start
 * sets startPending, and onServiceConnected replays both, tasks first, then calls the fragment's
 * onConfirm. Context, fragment and service are all held weakly, and the service reference is
 * cleared on disconnect. The helper is itself the UploadListener given to the service, forwarding
 * errors and account changes only while initListener is non-null.
 */
package upload;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

import cz.gallator.app.v3.upload.service.UploadService;
import model.ApiError;
import request.UploadRequest;

/**
 * Client of UploadService: binds it, keeps tasks until it is bound, then hands them over, and
 * forwards the batch (account) events to initListener while the fragment keeps it set.
 */
public class UploadServiceHelper implements UploadListener {
    /**
     * Read at start and on connect; a null or cleared reference means no target folder and no
     * onConfirm.
     */
    public WeakReference<UploadFragment> listenerRef;
    /**
     * Sent to the service by startService; it must be set before start runs.
     */
    public long userId;
    // Tasks added before the service is bound, by request key.
    public Map<String, UploadTask> tasks = new LinkedHashMap<>();
    public ServiceConnection connection;
    public UploadListener initListener;
    public UploadEventListener progressListener;
    public WeakReference<Context> contextRef;
    public WeakReference<UploadService> serviceRef;
    // start() was asked before the service was bound.
    public boolean startPending;

    /**
     * The context reference set here is replaced when bindService is called.
     */
    public UploadServiceHelper(Activity activity) {
        contextRef = new WeakReference<>(activity);
    }

    /**
     * Nothing reaches the service until this runs. BIND_AUTO_CREATE creates the service if needed,
     * and the connection is kept in a field because unbinding needs the same object.
     */
    public void bindService(Context context) {
        contextRef = new WeakReference<>(context);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                UploadService service = ((UploadService.LocalBinder) binder).getService();
                serviceRef = new WeakReference<>(service);
                // Only each queued task's info is handed over; tasks whose info is null are
                // skipped and then lost when the map is cleared.
                for (UploadTask task : tasks.values()) {
                    if (task.info != null) {
                        service.addTask(task.info);
                    }
                }
                tasks.clear();
                // The deferred start runs after the queued tasks are added, so the batch includes
                // them.
                if (startPending) {
                    startPending = false;
                    startService(service);
                }
                UploadFragment fragment = listenerRef == null ? null : listenerRef.get();
                if (fragment != null) {
                    fragment.onConfirm();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // After a disconnect service() returns null, so new tasks and starts are queued
                // again until another connect replays them.
                serviceRef = null;
            }
        };
        context.bindService(new Intent(context, UploadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public UploadService service() {
        return serviceRef == null ? null : serviceRef.get();
    }

    /**
     * request.task is set on both paths; while unbound, the task is queued under the request's
     * key.
     */
    public void addTask(UploadRequest request, UploadTask task) {
        request.task = task;
        UploadService service = service();
        if (service != null) {
            service.addTask(request);
        } else {
            tasks.put(request.getKey(), task);
        }
    }

    /** Asks the service to open a batch for userId and upload the added files into it. */
    public void start(Context context, UploadListener listener, UploadEventListener progress) {
        // The listeners are stored before the bound check, so a deferred start uses them too.
        initListener = listener;
        progressListener = progress;
        UploadService service = service();
        if (service != null) {
            startService(service);
        } else {
            startPending = true;
        }
    }

    public final void startService(UploadService service) {
        // parentFolder is read when the start happens, not when it was asked for; a gone fragment
        // sends a null folder.
        UploadFragment fragment = listenerRef == null ? null : listenerRef.get();
        // The service reports to this helper, which drops the events once the fragment is gone.
        service.start(userId, fragment == null ? null : fragment.parentFolder, this, progressListener);
    }

    /**
     * While unbound, every command except CANCEL_ALL is dropped; CANCEL_ALL empties the queue and
     * cancels a deferred start.
     */
    public void sendCommand(int what, Object payload) {
        UploadService service = service();
        if (service != null) {
            service.command(what, payload);
        } else if (what == UploadService.CANCEL_ALL) {
            tasks.clear();
            startPending = false;
        }
    }

    @Override
    public void onUploadError(int errorCode, ApiError error) {
        // Forwarded only while initListener is set; otherwise the event is dropped.
        if (initListener != null) {
            initListener.onUploadError(errorCode, error);
        }
    }

    @Override
    public void onAccountChanged(String accountId, String accountToken) {
        if (initListener != null) {
            initListener.onAccountChanged(accountId, accountToken);
        }
    }
}
