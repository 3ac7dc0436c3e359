// Stand-in for io.sentry.protocol.SentryId: an event id, 32 lowercase hex chars
package io.sentry.protocol;

import java.util.UUID;

public final class q_2 {
    public static final q_2 EMPTY = new q_2(new UUID(0, 0));
    final UUID uuid;

    public q_2() {
        this(UUID.randomUUID());
    }

    public q_2(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof q_2 && ((q_2) o).uuid.equals(uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return uuid.toString().replace("-", "");
    }
}
