// Stand-in for androidx.appcompat.R: the styleable of appcompat's text fields
package androidx.appcompat;

import java.util.Arrays;

public final class R {
    public static final class styleable {
        public static final int[] AppCompatTextView = {
                android.R.attr.textAppearance, android.R.attr.textSize, android.R.attr.typeface, android.R.attr.textStyle,
                android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textColorLink, android.R.attr.inputType,
                android.R.attr.imeOptions, android.R.attr.maxLines, android.R.attr.hint, android.R.attr.singleLine,
                android.R.attr.drawableLeft, android.R.attr.fontFamily, cz.gallator.store.gp.R.attr.emojiCompatEnabled};
        // the app attribute sorts last
        public static final int AppCompatTextView_emojiCompatEnabled = 14;

        static {
            // obtainStyledAttributes needs ascending ids; app attrs (0x7f...) stay after the framework ones
            Arrays.sort(AppCompatTextView);
        }
    }
}
