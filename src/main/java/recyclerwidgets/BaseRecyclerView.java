/*
 * Tracks checked adapter positions in one SparseBooleanArray, and the getter returns that same
 * object rather than a copy. setItemChecked stores only true entries and deletes the key when a
 * position is unchecked.
 */
package recyclerwidgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

/** RecyclerView with ListView-style multi-choice: the adapters check rows, menus read them. */
public class BaseRecyclerView extends RecyclerView {
    public final SparseBooleanArray checked = new SparseBooleanArray();

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SparseBooleanArray getCheckedItemPositions() {
        return checked;
    }

    /**
     * Counts true values instead of returning size(), so a false entry written straight into the
     * public map is not counted.
     */
    public int getCheckedItemCount() {
        int n = 0;
        for (int i = 0; i < checked.size(); i++) {
            n += checked.valueAt(i) ? 1 : 0;
        }
        return n;
    }

    public void setItemChecked(int position, boolean value) {
        if (value) {
            checked.put(position, true);
        } else {
            checked.delete(position);
        }
    }

    public void clearChoices() {
        checked.clear();
    }
}
