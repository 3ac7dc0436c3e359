/*
 * Keeps the list of downloads in the two network-dependent states, recomputing it on a background
 * thread and publishing it on the main thread. get() holds one tracker per application context,
 * and building a tracker starts a reload at once. register() adds a single default-network
 * callback whose changes trigger reload(). Each reload's apply() records which items left the list
 * and hands both lists to every queued callback, emptying the queue.
 */
package network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import callbacks.ListCallback;
import cz.gallator.app.v3.downloads.v2.DownloadManager2;
import model.DownloadItem;
import ya.DownloadEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the downloads whose transfer depends on the network (states 6008/6009). Callbacks queued
 * while loading get the lists once a load finishes; network changes reload them.
 */
public class NetworkTracker {
    public static NetworkTracker instance;

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays true until the first apply() finishes.
     */
    public boolean loading = true;
    public List<DownloadItem> items = new ArrayList<>();
    public List<DownloadItem> removedItems = new ArrayList<>();
    public final List<ListCallback> pendingCallbacks = new ArrayList<>();
    public ConnectivityManager.NetworkCallback networkCallback;

    public NetworkTracker(Context context) {
        this.context = context;
        reload();
    }

    public static synchronized NetworkTracker get(Context context) {
        Context app = context.getApplicationContext();
        // A tracker built for another application context is replaced by a fresh one, which starts
        // its own reload.
        if (instance == null || instance.context != app) {
            instance = new NetworkTracker(app);
        }
        return instance;
    }

    /** Reloads the lists on network changes; one callback serves the whole app. */
    public void register(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the first registration per tracker takes effect. The activity only supplies the
        // system service.
        if (networkCallback != null || cm == null) {
            return;
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                reload();
            }

            @Override
            public void onLost(Network network) {
                reload();
            }
        };
        // Both gaining and losing the default network trigger a full reload.
        cm.registerDefaultNetworkCallback(networkCallback);
    }

    /** Reads the download states off the main thread, then applies them on it. */
    public void reload() {
        // Each call starts its own thread. When reloads overlap, whichever posts last sets the
        // lists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<DownloadItem> running = new ArrayList<>();
                DownloadManager2 manager = DownloadManager2.getInstance(context);
                if (manager != null) {
                    for (DownloadEntry entry : manager.tasksById.values()) {
                        DownloadItem item = entry.item;
                        // Entries without an item get state 0 and are skipped.
                        int state = item == null ? 0 : item.getStatus(context);
                        if (state == 6008 || state == 6009) {
                            running.add(item);
                        }
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        apply(running);
                    }
                });
            }
        }, "network-tracker").start();
    }

    public void apply(List<DownloadItem> running) {
        // Finds previous items that are absent from the new list, compared by equals(): old [A, B]
        // and new [B, C] give removed [A] and items [B, C].
        List<DownloadItem> removed = new ArrayList<>(items);
        removed.removeAll(running);
        items = running;
        removedItems = removed;
        loading = false;
        // Copied and cleared before calling, so a callback that queues itself again waits for the
        // next load instead of looping.
        List<ListCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (ListCallback callback : callbacks) {
            callback.onChanged(items, removedItems);
        }
    }
}
