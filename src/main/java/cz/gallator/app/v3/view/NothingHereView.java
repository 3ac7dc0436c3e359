/*
 * A vertical, centred empty-state column built in code from a fixed illustration, a fixed message
 * and one button. The button stays hidden until setup gives it a click listener.
 */
package cz.gallator.app.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.gallator.store.gp.R;

/**
 * Empty state: illustration, "nothing here" text and one action button.
 */
public class NothingHereView extends LinearLayout {
    public final ImageView image;
    public final TextView text;
    public final Button button;

    public NothingHereView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        image.setImageResource(R.drawable.v3_nothing_here);
        addView(image);
        text = new TextView(context);
        text.setText(R.string.nothing_here);
        text.setGravity(Gravity.CENTER);
        addView(text);
        button = new Button(context);
        // Shown only once setup gives it an action.
        button.setVisibility(GONE);
        addView(button);
    }

    /**
     * The text and start icon are always applied, but a null listener keeps the button GONE, so
     * setup(..., null) after a real listener hides it again. An iconRes of 0 shows no icon.
     */
    public void setup(int textRes, int iconRes, View.OnClickListener listener) {
        button.setText(textRes);
        button.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        button.setOnClickListener(listener);
        button.setVisibility(listener != null ? VISIBLE : GONE);
    }
}
