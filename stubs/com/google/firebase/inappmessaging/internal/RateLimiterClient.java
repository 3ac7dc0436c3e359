// Stand-in for In-App Messaging's RateLimiterClient: counters per limiter key, on disk
package com.google.firebase.inappmessaging.internal;

import android.content.Context;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.inappmessaging.internal.ImpressionStorageClient;
import com.google.firebase.inappmessaging.model.RateLimit;
import java.io.File;
import maybe.MaybeJust;
import io.reactivex.functions.Action;
import rx.Maybe;
import inapp.Counter;
import inapp.RateLimits;

public class RateLimiterClient {
    public static final RateLimits EMPTY = new RateLimits();
    public Maybe cachedLimits;
    final ImpressionStorageClient.Storage storage;

    public RateLimiterClient(Context context) {
        storage = new ImpressionStorageClient.Storage(new File(context.getFilesDir(), "rate_limit_store_file"));
    }

    RateLimits limits() {
        if (cachedLimits == null) {
            RateLimits stored = (RateLimits) storage.read();
            cachedLimits = new MaybeJust<>(stored == null ? EMPTY : stored);
        }
        return (RateLimits) cachedLimits.blockingGet();
    }

    // A counter older than the rule's time to live starts again from zero.
    Counter counter(RateLimit rule, long now) {
        Counter c = limits().limits.get(rule.getLimiterKey());
        return c == null || now - c.startTimeEpoch > rule.ttlMillis ? new Counter(0, now) : c;
    }

    /**
     * Answers synchronously here; the library returns a Single that reads the stored counters when
     * subscribed.
     */
    public boolean isLimited(RateLimit rule, long now) {
        return counter(rule, now).getValue() >= rule.limit;
    }

    public void increment(RateLimit rule, long now) {
        Object next = FirebaseInAppMessaging.apply(FirebaseInAppMessaging.task(limits(), RateLimits.class, rule, RateLimit.class), counter(rule, now));
        storage.write(next).doOnComplete((Action) FirebaseInAppMessaging.task(this, RateLimiterClient.class, next, RateLimits.class)).blockingGet();
    }
}
