// Stand-in for io.grpc.CallOptions: immutable per-call deadline, executor and custom options
package io.grpc;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public final class CallOptions {
    public static final CallOptions DEFAULT = new CallOptions(new Builder(), null);
    public final Deadline deadline;
    public final Executor executor;
    final Map<Key<?>, Object> options;

    public CallOptions(Builder builder, Object marker) {
        deadline = builder.deadline;
        executor = builder.executor;
        options = new HashMap<>(builder.options);
    }

    public static Builder toBuilder(CallOptions source) {
        Builder b = new Builder();
        b.deadline = source.deadline;
        b.executor = source.executor;
        b.options.putAll(source.options);
        return b;
    }

    public <T> CallOptions withOption(Key<T> key, T value) {
        Builder b = toBuilder(this);
        b.options.put(key, value);
        return new CallOptions(b, null);
    }

    public static final class Builder {
        public Deadline deadline;
        public Executor executor;
        final Map<Key<?>, Object> options = new HashMap<>();
    }

    public static final class Key<T> {
        final String name;

        public Key(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
