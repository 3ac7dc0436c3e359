/*
 * Groups three listener contracts for list rows: a click with a long-click flag, a long click that
 * returns a boolean, and a selection change.
 */
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row callbacks between list adapters and their screens.
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        /**
         * Receives the row's item along with its position, so the listener need not look it up.
         */
        void onItemClick(RecyclerView recyclerView, View view, int position, Object item, boolean isLongClick);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, View view, int position, Object item);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(RecyclerView recyclerView);
    }
}
