package text;

public final class TextChecks {
    private TextChecks() {
    }

    public static boolean isEmpty(String text) {
        return StringUtils.isEmpty(text);
    }
}
