// Stand-in for In-App Messaging's MetricsLoggerClient: campaign events go out through the transport
package com.google.firebase.inappmessaging.internal;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.gms.tasks.Task;
import com.google.firebase.inappmessaging.internal.DeveloperListenerManager;
import com.google.firebase.inappmessaging.model.InAppMessage;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Executor;
import com.google.android.play.core.tasks.TaskExecutors;
import inapp.InstallationResult;

public class MetricsLoggerClient {
    public final Installations installations;
    public final Executor executor = TaskExecutors.MAIN_THREAD;
    public final DeveloperListenerManager listeners = new DeveloperListenerManager();
    public final Uploader transport = new Uploader();

    public MetricsLoggerClient(Context context) {
        installations = new Installations(context);
    }

    public void logEvent(InAppMessage message, String eventName, boolean isConversion) {
        record("FIREBASE_ANALYTICS", message, eventName + (isConversion ? " conversion" : ""));
    }

    // A message without a campaign id gives an empty payload, which the transport drops as invalid.
    public void record(String logSource, InAppMessage message, String detail) {
        String id = message.metadata.campaignId;
        // The payload here is the plain UTF-8 text of the id and detail; the library sends an
        // encoded campaign-analytics proto.
        byte[] payload = id == null || id.isEmpty() ? new byte[0] : (id + " " + detail).getBytes(StandardCharsets.UTF_8);
        transport.send(logSource, payload);
    }

    // Stand-in for Firebase Installations: an id and auth token made once per install.
    public static final class Installations {
        final SharedPreferences prefs;

        Installations(Context context) {
            prefs = context.getSharedPreferences("com.google.firebase.installations", Context.MODE_PRIVATE);
        }

        synchronized String value(String key) {
            String v = prefs.getString(key, null);
            if (v == null) {
                v = UUID.randomUUID().toString();
                prefs.edit().putString(key, v).apply();
            }
            return v;
        }

        public Task<String> getId() {
            Task<String> task = new Task<>();
            task.setResult(value("id"));
            return task;
        }

        public InstallationResult result() {
            // The token here is a random UUID kept locally; the library fetches auth tokens from
            // the Installations server.
            return new InstallationResult(value("id"), value("token"));
        }
    }
}
