// Stand-in for In-App Messaging's DeveloperListenerManager: app listeners and their executor
package com.google.firebase.inappmessaging.internal;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import com.google.android.play.core.tasks.TaskExecutors;

public class DeveloperListenerManager {
    public interface ClickListener {
        void messageClicked(InAppMessage message, Action action);
    }

    public interface ErrorListener {
        void displayErrorEncountered(InAppMessage message, InAppMessagingErrorReason reason);
    }

    public interface DismissListener {
        void messageDismissed(InAppMessage message);
    }

    public final Map<Object, ClickListener> clickListeners = new ConcurrentHashMap<>();
    public final Map<Object, ErrorListener> errorListeners = new ConcurrentHashMap<>();
    public final Map<Object, DismissListener> dismissListeners = new ConcurrentHashMap<>();
    /**
     * Every listener runs on the main thread here; the library uses each listener's own executor
     * or a background pool.
     */
    public final Executor executor = TaskExecutors.MAIN_THREAD;
}
