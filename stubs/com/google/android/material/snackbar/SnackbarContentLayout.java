// Stand-in for com.google.android.material.snackbar.SnackbarContentLayout: message and action in one row
package com.google.android.material.snackbar;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackbarContentLayout extends LinearLayout {
    final TextView message;
    final Button action;

    /**
     * Builds its views and fixed colours in code; the library's class takes them from its inflated
     * layout.
     */
    public SnackbarContentLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF323232);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad / 2, pad / 2, pad / 2);
        message = new TextView(context);
        message.setTextColor(0xFFFFFFFF);
        action = new Button(context);
        action.setVisibility(GONE);
        addView(message, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(action);
    }

    public Button getActionView() {
        return action;
    }
}
