// Stand-in for In-App Messaging's RateLimiterClient: counters per limiter key, on disk
package inapp;

import android.content.Context;
import client.ClientManager;
import inappmodel.RateLimit;
import java.io.File;
import maybe.MaybeJust;
import io.reactivex.functions.Action;
import rx.Maybe;

public class RateLimiter {
    public static final RateLimits EMPTY = new RateLimits();
    public Maybe cachedLimits;
    final DataStore.Storage storage;

    public RateLimiter(Context context) {
        storage = new DataStore.Storage(new File(context.getFilesDir(), "rate_limit_store_file"));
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

    public boolean isLimited(RateLimit rule, long now) {
        return counter(rule, now).getValue() >= rule.limit;
    }

    public void increment(RateLimit rule, long now) {
        Object next = ClientManager.apply(ClientManager.task(limits(), RateLimits.class, rule, RateLimit.class), counter(rule, now));
        storage.write(next).doOnComplete((Action) ClientManager.task(this, RateLimiter.class, next, RateLimits.class)).blockingGet();
    }
}
