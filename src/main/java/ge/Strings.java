/*
 * Offers a static isEmpty check that delegates to StringUtils.isEmpty.
 */
package ge;

import text.StringUtils;

public class Strings {

    // True for null or "".
    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }
}
