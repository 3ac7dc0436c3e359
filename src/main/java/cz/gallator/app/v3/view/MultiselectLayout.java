/*
 * A horizontal bar of equal-width icon-and-title buttons, one for each registered action, visible
 * only while at least one position is checked. addAction appends an entry and rebuilds every
 * button. setSelection stores the latest checked array and item list, counts the true entries and
 * updates both this bar and the optional header. A tap goes through fire, which passes the stored
 * selection to the listener, so the listener always sees the result of the last setSelection call.
 */
package cz.gallator.app.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Bottom action bar shown while list rows are checked. The adapter reports the selection through
 * setSelection; a tap hands the action's title, the checked positions and the items to the
 * listener.
 */
public class MultiselectLayout extends LinearLayout {
    public interface OnActionClickListener {
        /**
         * fire ignores the returned boolean.
         */
        boolean onActionClick(int titleRes, SparseBooleanArray checked, List items);
    }

    /**
     * view is the button made by the last rebuild, and only refresh reads collapsed.
     */
    public static class MenuEntry {
        public int iconRes;
        public int titleRes;
        public List<Class<?>> types;
        public int max;
        // Every action is a button here (the screens add at most four), so no overflow item.
        public MenuItem item;
        public View view;
        public boolean collapsed;
    }

    public final List<MenuEntry> entries = new ArrayList<>();
    public OnActionClickListener listener;
    public MultiselectHeaderLayout header;
    /**
     * Both start empty, so a fire before any setSelection passes a non-null empty array and list.
     */
    public SparseBooleanArray checked = new SparseBooleanArray();
    public List items = Collections.emptyList();
    // Run by the header's close button; the adapter sets it to clear its selection.
    public Runnable clearSelection;

    public MultiselectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setVisibility(GONE);
    }

    public void addAction(int iconRes, int titleRes, int max, Class<?>... types) {
        MenuEntry entry = new MenuEntry();
        entry.iconRes = iconRes;
        entry.titleRes = titleRes;
        entry.max = max;
        // Arrays.asList wraps the varargs array, and calling with no types gives an empty list.
        entry.types = Arrays.asList(types);
        entries.add(entry);
        // Each call rebuilds every button, so adding four actions creates buttons 1+2+3+4 times.
        // Earlier views are dropped and entry.view is replaced each time.
        rebuild();
    }

    public void setOnActionClickListener(OnActionClickListener listener) {
        this.listener = listener;
    }

    public void setMultiselectHeaderLayout(MultiselectHeaderLayout header) {
        this.header = header;
        // The close listener is attached only through this method. clearSelection is read at click
        // time, so it may be set before or after this call.
        if (header != null) {
            header.closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clearSelection != null) {
                        clearSelection.run();
                    }
                }
            });
        }
    }

    public List<MenuEntry> getMenuItems() {
        return entries;
    }

    /** The adapter's checked positions and items; the bar and header show while any is checked. */
    public void setSelection(SparseBooleanArray checked, List items) {
        this.checked = checked;
        this.items = items;
        int count = 0;
        // Only true entries count, because a SparseBooleanArray can hold positions set to false:
        // {2:true, 5:false, 7:true} gives 2. checked must not be null.
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                count++;
            }
        }
        setVisibility(count > 0 ? VISIBLE : GONE);
        if (header != null) {
            // The header gets the same count, so both bars show and hide together.
            header.setCount(count);
        }
    }

    /** Re-lays out the buttons, hiding the collapsed entries. */
    public void refresh() {
        // An entry without a view is skipped. rebuild never reads collapsed, so after a rebuild
        // every button is visible until refresh runs again.
        for (MenuEntry entry : entries) {
            if (entry.view != null) {
                entry.view.setVisibility(entry.collapsed ? GONE : VISIBLE);
            }
        }
    }

    public void rebuild() {
        removeAllViews();
        for (final MenuEntry entry : entries) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setCompoundDrawablesWithIntrinsicBounds(0, entry.iconRes, 0, 0);
            button.setText(entry.titleRes);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry's title resource is also the action id the listener receives.
                    fire(entry.titleRes);
                }
            });
            entry.view = button;
            // Zero width with weight 1 gives every button an equal share of the bar.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void fire(int titleRes) {
        if (listener != null) {
            listener.onActionClick(titleRes, checked, items);
        }
    }
}
