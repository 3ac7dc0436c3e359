// Stand-in for RateLimitProto.RateLimit: counters by limiter key
package inapp;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;

public final class RateLimits extends GeneratedMessageLite {
    public final MapFieldLite<String, Counter> limits = new MapFieldLite<>();

    public static GeneratedMessageLite.Builder newBuilder(RateLimits prototype) {
        return prototype.toBuilder();
    }

    public static MapFieldLite<String, Counter> mutableLimits(RateLimits message) {
        return message.limits;
    }

    @Override
    protected void makeImmutable() {
        super.makeImmutable();
        limits.makeImmutable();
    }
}
