/*
 * Lazily created, process-wide singleton holding the auto-upload flag and an in-app messaging
 * client tied to the running Application. getInstance is synchronized, so first creation and
 * client swaps happen one at a time. Each call rechecks AppInfo.appContext and rebuilds the client
 * when the Application object has changed.
 */
package state;

import android.app.Application;

import app.dispatch.TaskDispatcher;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import n9.AppInfo;

/**
 * In-memory state of the running session: whether auto-upload started in this process, and the
 * in-app messaging client that app events are dispatched through.
 */
public class SessionState {
    public static SessionState instance;

    public boolean autoUploadOn;
    public FirebaseInAppMessaging client;
    public Application app;

    /** The in-app messaging client is made with the running application (again for a new one). */
    public static synchronized SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        Application current = (Application) AppInfo.appContext();
        // A null context keeps the existing client, which may be none.
        if (current != null && current != instance.app) {
            instance.app = current;
            instance.client = new FirebaseInAppMessaging(current, TaskDispatcher.class);
        }
        return instance;
    }
}
