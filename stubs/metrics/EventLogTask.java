// Stand-in for In-App Messaging's render-error / dismiss metric lambdas
package metrics;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason;
import com.google.android.gms.tasks.OnSuccessListener;
import inapp.MetricsLogger;
import inappmodel.Message;

public class EventLogTask implements OnSuccessListener<String> {
    final MetricsLogger logger;
    final Message message;
    final String event;

    public EventLogTask(MetricsLogger logger, Message message, InAppMessagingErrorReason reason) {
        this(logger, message, "RENDER_ERROR " + reason);
    }

    public EventLogTask(MetricsLogger logger, Message message, InAppMessagingDismissType type) {
        this(logger, message, "DISMISS_EVENT_TYPE " + type);
    }

    EventLogTask(MetricsLogger logger, Message message, String event) {
        this.logger = logger;
        this.message = message;
        this.event = event;
    }

    @Override
    public void onSuccess(String installationId) {
        logger.record("FIREBASE_INAPPMESSAGING", message, event + " " + installationId);
    }
}
