// Stand-in for RateLimitProto.Counter: impressions counted since startTimeEpoch
package inapp;

import com.google.protobuf.GeneratedMessageLite;

public final class Counter extends GeneratedMessageLite {
    long value;
    public final long startTimeEpoch;

    public Counter(long value, long startTimeEpoch) {
        this.value = value;
        this.startTimeEpoch = startTimeEpoch;
    }

    public static GeneratedMessageLite.Builder newBuilder(Counter prototype) {
        return prototype.toBuilder();
    }

    public static void clearValue(Counter counter) {
        counter.value = 0;
    }

    public static void setValue(Counter counter, long value) {
        counter.value = value;
    }

    public long getValue() {
        return value;
    }
}
