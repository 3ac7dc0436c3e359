// Stand-in for com.google.firebase.inappmessaging.FirebaseInAppMessaging: the headless engine. Triggers fetch
// campaigns, pick one and hand it to the display resumed last. Its steps are the library cases merged into the app's
// task dispatcher class, which the app passes in and which is built here by constructor signature.
package com.google.firebase.inappmessaging;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.internal.DisplayCallbacksImpl;
import com.google.firebase.inappmessaging.internal.ImpressionStorageClient;
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;
import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers;
import com.google.firebase.inappmessaging.internal.RateLimiterClient;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.inappmessaging.model.RateLimit;
import container.Container;
import display.MessageDisplay;
import inapp.CampaignFetcher;
import inapp.ClickLogTask;
import inappproto.CampaignResponse;
import inappproto.Impression;
import inappproto.ImpressionList;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import maybe.MaybeJust;
import rx.Maybe;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

public class FirebaseInAppMessaging implements Application.ActivityLifecycleCallbacks {
    static final String FOREGROUND = "ON_FOREGROUND";
    static final RateLimit FOREGROUND_LIMIT = new RateLimit("APP_FOREGROUND_ONE_PER_DAY_LIMITER_KEY", 1, TimeUnit.DAYS.toMillis(1));
    static Class<?> tasks;
    public final Object delegate;
    final CampaignFetcher fetcher;
    public final ImpressionStorageClient impressions;
    final RateLimiterClient limiter;
    public final MetricsLoggerClient metrics;
    final MessageDisplay display = new MessageDisplay();
    FirebaseInAppMessagingDisplay displayer;

    public FirebaseInAppMessaging(Application app, Class<?> taskClass) {
        tasks = taskClass;
        fetcher = new CampaignFetcher(app);
        impressions = new ImpressionStorageClient(app);
        limiter = new RateLimiterClient(app);
        metrics = new MetricsLoggerClient(app);
        ProgramaticContextualTriggers events = new ProgramaticContextualTriggers();
        events.listener = this::onTrigger;
        delegate = new Container(events);
        app.registerActivityLifecycleCallbacks(this);
    }

    public static Object task(Object target, Class<?> targetType, Object payload, Class<?> payloadType) {
        try {
            return tasks.getConstructor(targetType, payloadType).newInstance(target, payload);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object apply(Object observer, Object value) {
        try {
            return ((Function) observer).apply(value);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void run(Object listener) {
        try {
            ((Action) listener).run();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void onTrigger(String name) {
        FirebaseInAppMessagingDisplay d = displayer;
        if (d == null) return;
        try {
            ImpressionList seen = impressions.read();
            long now = fetcher.apiClient.clock.now();
            CampaignResponse response = fetcher.campaignCache.get(now);
            if (response == null) {
                Maybe ids = new MaybeJust<>(metrics.installations.result());
                // Fetches on the calling thread and blocks until done, while the library does this
                // work asynchronously.
                response = (CampaignResponse) ((Maybe) apply(task(fetcher, CampaignFetcher.class, ids, Maybe.class), seen)).blockingGet();
                if (response == null) return;
                // Campaigns the server serves again start counting impressions afresh.
                HashSet<String> served = new HashSet<>();
                for (InAppMessage m : response.messages) served.add(m.metadata.campaignId);
                impressions.clear(served);
                seen = impressions.read();
            }
            // Takes the first matching campaign in response order, while the library drops
            // campaigns outside their start and end times and picks by priority.
            for (InAppMessage m : response.messages) {
                if (!name.equals(m.trigger)) continue;
                if (!m.metadata.testMessage && (impressed(seen, m) || FOREGROUND.equals(name) && limiter.isLimited(FOREGROUND_LIMIT, now))) continue;
                d.displayMessage(m, new DisplayCallbacksImpl(this, metrics, m));
                return;
            }
        } catch (RuntimeException e) {
            Log.w("FIAM.Headless", "Trigger " + name + " failed", e);
        }
    }

    static boolean impressed(ImpressionList seen, InAppMessage m) {
        for (Impression i : seen.getImpressions()) {
            if (i.getCampaignId().equals(m.metadata.campaignId)) return true;
        }
        return false;
    }

    public void impressionDetected(InAppMessage m) {
        if (m.metadata.testMessage) return;
        long now = fetcher.apiClient.clock.now();
        impressions.add(new Impression(m.metadata.campaignId, now));
        if (FOREGROUND.equals(m.trigger)) limiter.increment(FOREGROUND_LIMIT, now);
        metrics.installations.getId().addOnSuccessListener(metrics.executor, new ClickLogTask(metrics, m, 1));
        metrics.logEvent(m, "fiam_impression", false);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        displayer = (FirebaseInAppMessagingDisplay) task(display, MessageDisplay.class, activity, Activity.class);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        displayer = null;
    }

    // Only resume and pause matter: a message shows on the activity in front.
    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
