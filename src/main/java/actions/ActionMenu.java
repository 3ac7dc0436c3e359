/*
 * Builds a dialog listing one row per ActionMenuItem and routes taps to a Listener. Clicks hand
 * over the menu itself so the listener can dismiss it; long clicks do not.
 */
package actions;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import menu.ActionListBuilder;

import java.util.List;

/** A dialog listing ActionMenuItems; clicks go to the listener, which dismisses when done. */
public class ActionMenu extends Dialog {
    public interface Listener {
        void onItemClick(ActionMenu menu, int position, ActionMenuItem item, android.view.View view);

        boolean onItemLongClick(int position, ActionMenuItem item, android.view.View view);
    }

    public ActionMenu(Context context, List<ActionMenuItem> items, Listener listener) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        // Rows are added in list order, so position equals the item's index in items.
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final ActionMenuItem item = items.get(i);
            LinearLayout row = ActionListBuilder.row(context, item.icon, (Integer) item.title, false);
            row.setOnClickListener(v -> listener.onItemClick(this, position, item, v));
            // The listener's boolean is returned to the view, telling it whether the long click
            // was consumed.
            row.setOnLongClickListener(v -> listener.onItemLongClick(position, item, v));
            list.addView(row);
        }
        setContentView(list);
    }
}
