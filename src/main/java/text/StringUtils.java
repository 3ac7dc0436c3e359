/*
 * Null-or-zero-length test for any CharSequence; TextChecks delegates its String variant here.
 */
package text;

public final class StringUtils {

    // One overload only: callers pass a bare null, which a second overload would make ambiguous.
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
