// Stand-in for In-App Messaging's render-error / dismiss metric lambdas
package metrics;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;
import com.google.firebase.inappmessaging.model.InAppMessage;

public class EventLogTask implements OnSuccessListener<String> {
    final MetricsLoggerClient logger;
    final InAppMessage message;
    final String event;

    public EventLogTask(MetricsLoggerClient logger, InAppMessage message, InAppMessagingErrorReason reason) {
        this(logger, message, "RENDER_ERROR " + reason);
    }

    public EventLogTask(MetricsLoggerClient logger, InAppMessage message, InAppMessagingDismissType type) {
        this(logger, message, "DISMISS_EVENT_TYPE " + type);
    }

    EventLogTask(MetricsLoggerClient logger, InAppMessage message, String event) {
        this.logger = logger;
        this.message = message;
        this.event = event;
    }

    @Override
    public void onSuccess(String installationId) {
        logger.record("FIREBASE_INAPPMESSAGING", message, event + " " + installationId);
    }
}
