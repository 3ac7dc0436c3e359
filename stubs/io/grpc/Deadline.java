// Stand-in for io.grpc.Deadline
package io.grpc;

public final class Deadline {
    public abstract static class Ticker {
        public abstract long nanoTime();
    }

    public static final Ticker SYSTEM_TICKER = new Ticker() {
        @Override
        public long nanoTime() {
            return System.nanoTime();
        }
    };
    final Ticker source;
    final long deadlineNanos;

    public Deadline(Ticker source, long nanos, boolean isOffset) {
        this.source = source;
        // There is no clamp here; gRPC limits the offset so that a huge one cannot overflow.
        this.deadlineNanos = isOffset ? source.nanoTime() + nanos : nanos;
    }

    public long remainingNanos() {
        return deadlineNanos - source.nanoTime();
    }
}
