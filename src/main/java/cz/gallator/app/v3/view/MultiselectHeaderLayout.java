/*
 * A horizontal bar built in code from a close icon and a count label, and it starts hidden.
 * setCount is the only method that fills the label and switches the bar's visibility.
 */
package cz.gallator.app.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.gallator.store.gp.R;

/**
 * Top bar shown while rows are checked: "N selected" and a close button; MultiselectLayout fills
 * and shows it.
 */
public class MultiselectHeaderLayout extends LinearLayout {
    public final ImageButton closeButton;
    public final TextView countView;

    public MultiselectHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        closeButton = new ImageButton(context);
        closeButton.setImageResource(R.drawable.v3_ic_vector_close);
        closeButton.setContentDescription(context.getString(R.string.cancel));
        addView(closeButton);
        countView = new TextView(context);
        addView(countView);
        setVisibility(GONE);
    }

    public void setCount(int count) {
        // The count is passed as a string argument, so 3 fills R.string.n_selected with "3". A
        // count of zero still updates the text but hides the bar.
        countView.setText(getContext().getString(R.string.n_selected, String.valueOf(count)));
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
