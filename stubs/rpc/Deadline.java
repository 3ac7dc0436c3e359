// Stand-in for io.grpc.Deadline
package rpc;

public final class Deadline {
    public abstract static class TimeSource {
        public abstract long nanoTime();
    }

    public static final TimeSource SYSTEM = new TimeSource() {
        @Override
        public long nanoTime() {
            return System.nanoTime();
        }
    };
    final TimeSource source;
    final long deadlineNanos;

    public Deadline(TimeSource source, long nanos, boolean isOffset) {
        this.source = source;
        this.deadlineNanos = isOffset ? source.nanoTime() + nanos : nanos;
    }

    public long remainingNanos() {
        return deadlineNanos - source.nanoTime();
    }
}
