// Stand-in for In-App Messaging's click/impression metric lambda
package inapp;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;

public final class ClickLogTask implements OnSuccessListener<String> {
    final MetricsLoggerClient logger;
    final InAppMessage message;
    final int kind; // 0 = click, 1 = impression

    public ClickLogTask(MetricsLoggerClient logger, InAppMessage message, int kind) {
        this.logger = logger;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void onSuccess(String installationId) {
        logger.record("FIREBASE_INAPPMESSAGING", message, (kind == 0 ? "CLICK_EVENT_TYPE " : "IMPRESSION_EVENT_TYPE ") + installationId);
    }
}
