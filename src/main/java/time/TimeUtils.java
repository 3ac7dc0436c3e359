/*
 * Single access point for wall-clock milliseconds since the epoch, read through
 * System.currentTimeMillis.
 */
package time;

public final class TimeUtils {
    public static long now() {
        return System.currentTimeMillis();
    }
}
