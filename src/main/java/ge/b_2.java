package ge;

import text.StringUtils;

public class b_2 {

    // True for null or "".
    public static boolean g(String text) {
        return StringUtils.isEmpty(text);
    }
}
