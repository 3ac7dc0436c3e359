/*
 * Abstract row that inflates a layout chosen by the subclass into itself, then applies the
 * android:text and android:color attributes from XML to the child with id text. getLayoutResId is
 * called from this constructor, before the subclass's own field initializers have run, so it must
 * not depend on them.
 */
package app.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import cz.gallator.store.gp.R;

import text.StringUtils;

public abstract class TextRowView extends LinearLayout {
    public TextView textView;
    public String text;

    public TextRowView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Indexes 0 and 1 in the reads below follow the order of this attribute array.
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                new int[] { android.R.attr.text, android.R.attr.color },
                0, 0);

        int textColor = Color.WHITE;

        try {
            text = a.getString(0);
            textColor = a.getColor(1, Color.WHITE);
        } finally {
            // Recycled in finally, so the TypedArray is released even when a read throws.
            a.recycle();
        }

        inflate(getContext(), getLayoutResId(), this);

        textView = findViewById(R.id.text);
        // Null or empty text leaves whatever the inflated layout already shows.
        if (!StringUtils.isEmpty(text)) {
            setText(text);
        }

        // Color.WHITE (-1) marks that no color attribute was given
        if (textColor != Color.WHITE) {
            textView.setTextColor(textColor);
        }
    }

    public abstract @LayoutRes int getLayoutResId();

    public void setText(String text) {
        // Calls are ignored until textView has been found after inflation.
        if (textView != null)
            textView.setText(text);
    }
}
