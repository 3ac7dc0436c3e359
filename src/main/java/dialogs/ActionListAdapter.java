/*
 * Feeds a RecyclerView with one title row at adapter position 0, followed by one row per
 * ActionItem. Title views are plain TextViews. Action rows are empty FrameLayouts that are
 * refilled with an ActionListBuilder row on every bind. Taps and long taps on a row go to the
 * Callback with the item's index in items, not its adapter position. The items list is read live,
 * so changing it needs the usual adapter notifications.
 */
package dialogs;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import menu.ActionListBuilder;

import java.util.List;

/** A title row (and subtitle), then one icon + title row per ActionItem; taps go to callback. */
public class ActionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<ActionItem> items;
    public final int titleRes;
    public final String subtitle;
    public final Callback callback;

    /**
     * onItemClick also receives the adapter, so a handler can reach items, title and subtitle.
     * onItemLongClick's return value is passed through to the view's long-click listener.
     */
    public interface Callback {
        void onItemClick(ActionListAdapter adapter, int position, ActionItem action, View view);

        boolean onItemLongClick(int position, ActionItem action, View view);
    }

    public ActionListAdapter(FragmentActivity activity, List<ActionItem> items, int titleRes, String subtitle, Callback callback) {
        this.items = items;
        this.titleRes = titleRes;
        this.subtitle = subtitle;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the title row, so an empty items list still shows the title.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is the title and 1 is an action row. onCreateViewHolder and onBindViewHolder
        // both depend on this split.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        Context context = parent.getContext();
        View view;
        if (type == 0) {
            TextView title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            // The title gets 16 dp padding on the left, top and right, and half of that at the
            // bottom, so the first row sits close under it.
            int pad = ActionListBuilder.dp(context, 16);
            title.setPadding(pad, pad, pad, pad / 2);
            view = title;
        } else {
            // A bare container; its content is built in onBindViewHolder, so one holder can show
            // any item after recycling.
            view = new android.widget.FrameLayout(context);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            TextView title = (TextView) holder.itemView;
            title.setText(titleRes);
            if (subtitle != null) {
                // The subtitle goes on its own line under the title text; with a null subtitle
                // only the title shows.
                title.append("\n" + subtitle);
            }
            return;
        }
        // Adapter position 3, for example, maps to items.get(2), because position 0 is the title.
        final int index = position - 1;
        final ActionItem item = items.get(index);
        ViewGroup frame = (ViewGroup) holder.itemView;
        // A recycled frame still holds the row of the item it showed before, so it is emptied
        // before the new row is added.
        frame.removeAllViews();
        View row = ActionListBuilder.row(frame.getContext(), item.iconRes, item.titleRes, false);
        // The lambdas capture index and item at bind time, so a tap reports the item that was
        // bound, even if items changes later without a rebind.
        row.setOnClickListener(v -> callback.onItemClick(this, index, item, v));
        row.setOnLongClickListener(v -> callback.onItemLongClick(index, item, v));
        frame.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
