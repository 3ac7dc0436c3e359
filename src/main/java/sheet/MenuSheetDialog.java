/*
 * Builds a title-less Dialog pinned to the bottom of the screen at full width, around one vertical
 * LinearLayout. addHeader inserts at index 0 and addRow appends padded TextView rows, so a header
 * added after rows still shows on top.
 */
package sheet;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet of menu rows (icon + title) under an optional header; a row closes it after its
 * listener ran.
 */
public class MenuSheetDialog extends Dialog {
    public final LinearLayout content;

    public MenuSheetDialog(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void addHeader(View header) {
        content.addView(header, 0);
    }

    public TextView addRow(int iconRes, int titleRes, final View.OnClickListener listener) {
        TextView row = new TextView(getContext());
        // 16 dp in pixels for the current density, e.g. 42 px at density 2.625, used for the
        // padding and the icon gap.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getContext().getResources().getDisplayMetrics());
        row.setPadding(pad, pad, pad, pad);
        row.setCompoundDrawablePadding(pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Start-side drawable: left of the text in left-to-right layouts, right in right-to-left
        // ones; iconRes 0 shows no icon.
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
        row.setText(titleRes);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs; a null listener just closes it.
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        content.addView(row);
        return row;
    }
}
