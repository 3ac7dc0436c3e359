// Stand-in for In-App Messaging's DisplayCallbacksImpl: what the display reports about one message
package com.google.firebase.inappmessaging.internal;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;
import metrics.EventLogTask;

public class DisplayCallbacksImpl implements FirebaseInAppMessagingDisplayCallbacks {
    public final MetricsLoggerClient metricsLogger;
    public final InAppMessage message;
    final FirebaseInAppMessaging client;

    public DisplayCallbacksImpl(FirebaseInAppMessaging client, MetricsLoggerClient metricsLogger, InAppMessage message) {
        this.client = client;
        this.metricsLogger = metricsLogger;
        this.message = message;
    }

    @Override
    public void impressionDetected() {
        client.impressionDetected(message);
    }

    @Override
    public void messageClicked(Action action) {
        FirebaseInAppMessaging.run(FirebaseInAppMessaging.task(this, DisplayCallbacksImpl.class, action, Action.class));
    }

    @Override
    public void messageDismissed(InAppMessagingDismissType type) {
        FirebaseInAppMessaging.run(FirebaseInAppMessaging.task(this, DisplayCallbacksImpl.class, type, InAppMessagingDismissType.class));
    }

    @Override
    public void displayErrorEncountered(InAppMessagingErrorReason reason) {
        // Only logs the render error here; the library also passes the error to the app's
        // registered error listeners.
        if (!message.metadata.testMessage) {
            metricsLogger.installations.getId().addOnSuccessListener(metricsLogger.executor, new EventLogTask(metricsLogger, message, reason));
        }
    }
}
