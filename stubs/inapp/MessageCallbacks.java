// Stand-in for In-App Messaging's DisplayCallbacksImpl: what the display reports about one message
package inapp;

import client.ClientManager;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import inappmodel.Message;
import inappmodel.MessageAction;
import metrics.EventLogTask;

public class MessageCallbacks implements FirebaseInAppMessagingDisplayCallbacks {
    public final MetricsLogger metricsLogger;
    public final Message message;
    final ClientManager client;

    public MessageCallbacks(ClientManager client, MetricsLogger metricsLogger, Message message) {
        this.client = client;
        this.metricsLogger = metricsLogger;
        this.message = message;
    }

    @Override
    public void impressionDetected() {
        client.impressionDetected(message);
    }

    @Override
    public void messageClicked(MessageAction action) {
        ClientManager.run(ClientManager.task(this, MessageCallbacks.class, action, MessageAction.class));
    }

    @Override
    public void messageDismissed(InAppMessagingDismissType type) {
        ClientManager.run(ClientManager.task(this, MessageCallbacks.class, type, InAppMessagingDismissType.class));
    }

    @Override
    public void displayErrorEncountered(InAppMessagingErrorReason reason) {
        if (!message.metadata.testMessage) {
            metricsLogger.installations.getId().addOnSuccessListener(metricsLogger.executor, new EventLogTask(metricsLogger, message, reason));
        }
    }
}
