// Stand-in for In-App Messaging's DeveloperListenerManager: app listeners and their executor
package inapp;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason;
import inappmodel.Message;
import inappmodel.MessageAction;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import com.google.android.play.core.tasks.TaskExecutors;

public class ListenerManager {
    public interface ClickListener {
        void messageClicked(Message message, MessageAction action);
    }

    public interface ErrorListener {
        void displayErrorEncountered(Message message, InAppMessagingErrorReason reason);
    }

    public interface DismissListener {
        void messageDismissed(Message message);
    }

    public final Map<Object, ClickListener> clickListeners = new ConcurrentHashMap<>();
    public final Map<Object, ErrorListener> errorListeners = new ConcurrentHashMap<>();
    public final Map<Object, DismissListener> dismissListeners = new ConcurrentHashMap<>();
    public final Executor executor = TaskExecutors.MAIN_THREAD;
}
