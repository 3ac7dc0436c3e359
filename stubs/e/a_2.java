// Stand-in for appcompat's styleable ids (shrunk e.a): the text-field attributes; index 14 = emoji compat enabled
package e;

import java.util.Arrays;

public final class a_2 {
    public static final int[] i = {
            android.R.attr.textAppearance, android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle,
            android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.inputType,
            android.R.attr.imeOptions, android.R.attr.maxLines, android.R.attr.hint, android.R.attr.singleLine,
            android.R.attr.drawableLeft, android.R.attr.fontFamily, cz.gallator.store.gp.R.attr.emojiCompatEnabled};

    static {
        // obtainStyledAttributes needs ascending ids; app attrs (0x7f...) stay after the framework ones
        Arrays.sort(i);
    }
}
