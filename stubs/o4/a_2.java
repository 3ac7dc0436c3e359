// Stand-in for Sentry's Objects.requireNonNull: the value, or IllegalArgumentException(message) for null
package o4;

public class a_2 {
    public static <T> T s(T obj, String message) {
        if (obj == null) throw new IllegalArgumentException(message);
        return obj;
    }
}
