/*
 * String-typed entry point that delegates to StringUtils.isEmpty, true for null or zero length.
 */
package text;

public final class TextChecks {
    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }
}
