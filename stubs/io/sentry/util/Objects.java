// Stand-in for io.sentry.util.Objects: requireNonNull gives the value, or IllegalArgumentException(message) for null
package io.sentry.util;

public final class Objects {
    public static <T> T requireNonNull(T obj, String message) {
        if (obj == null) throw new IllegalArgumentException(message);
        return obj;
    }
}
