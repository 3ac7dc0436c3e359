/*
 * Builds a scrolling vertical list of MenuAction rows under an optional title, and wires each
 * row's click to a listener. The caller decides via showIcons and showDividers whether icons and
 * separators appear. A SelectionCallback, if given, marks the rows it reports as selected. Sizes
 * are given in dp and converted to pixels by dp().
 */
package menu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import callbacks.SelectionCallback;

import cz.gallator.app.v3.view.SpinnerItemListener;

import java.util.List;

/** Builds the list view of MenuAction rows (title, then one icon + title row each). */
public class ActionListBuilder {
    /**
     * When false, build() passes icon 0 to row(), so no ImageView is added.
     */
    public boolean showIcons = true;
    /**
     * Off by default; when on, a 1-pixel light gray line goes between rows, never before the first
     * one.
     */
    public boolean showDividers;

    public View buildView(Context context, List<MenuAction> actions, Integer titleRes, final SelectionCallback selection, final SpinnerItemListener listener) {
        // Adapts a SpinnerItemListener to ActionListDialog.Listener through a method reference, so
        // both kinds of caller share build().
        return build(context, actions, titleRes, selection, listener::onActionSelected);
    }

    public View build(Context context, List<MenuAction> actions, Integer titleRes, SelectionCallback selection, final ActionListDialog.Listener listener) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (titleRes != null) {
            TextView title = new TextView(context);
            title.setText(titleRes);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setPadding(dp(context, 16), dp(context, 16), dp(context, 16), dp(context, 8));
            list.addView(title);
        }
        // Rows appear in list order; an empty list gives only the title, or an empty scroll view
        // when titleRes is null.
        for (int i = 0; i < actions.size(); i++) {
            final MenuAction action = actions.get(i);
            if (showDividers && i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.LTGRAY);
                list.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // A null selection leaves every row unchecked.
            View row = row(context, showIcons ? action.iconRes : 0, action.titleRes, selection != null && selection.isSelected(action));
            // The click hands back the same MenuAction instance that built the row.
            row.setOnClickListener(v -> listener.onActionSelected(action));
            list.addView(row);
        }
        // The list is wrapped in a ScrollView so that lists taller than the screen can scroll.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(list);
        return scroll;
    }

    /** One clickable row: optional icon and title, checked rows marked. */
    public static LinearLayout row(Context context, int iconRes, int titleRes, boolean checked) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Every row is at least 48 dp tall, however short its text.
        row.setMinimumHeight(dp(context, 48));
        row.setPadding(dp(context, 16), 0, dp(context, 16), 0);
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            row.addView(icon, new LinearLayout.LayoutParams(dp(context, 24), dp(context, 24)));
        }
        CheckedTextView title = new CheckedTextView(context);
        title.setText(titleRes);
        title.setChecked(checked);
        // Only checked rows get a check-mark drawable; 0 clears it on unchecked rows.
        title.setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background : 0);
        title.setPadding(dp(context, 16), 0, 0, 0);
        // Width 0 with weight 1 lets the title take all width left after the icon.
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.setClickable(true);
        return row;
    }

    public static int dp(Context context, int value) {
        // The result is truncated toward zero: at density 1.5, value 16 gives 24 and value 1 gives
        // 1 (from 1.5).
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
