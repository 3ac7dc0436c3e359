/*
 * Builds a bottom sheet of row actions. Items are collected in the items list, then addRows copies
 * them, sorts by weight and adds one sheet row per item. show creates the sheet, fills it, hooks
 * the dismiss listener and displays it.
 */
package contextmenu;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import callbacks.SelectionCallback;
import dialogs.ContextMenuListener;
import sheet.MenuSheetDialog;

/**
 * Action sheet of a row: the items sorted by weight as icon + title rows; a tap runs the item's
 * action and closes the sheet.
 */
public class RowActionMenu {
    public static class Item {
        public final int iconRes;
        public final int titleRes;
        public final View.OnClickListener action;
        /**
         * Not final and not set by the constructor, so it starts at 0 until the caller assigns it.
         */
        public float weight;

        public Item(int iconRes, int titleRes, View.OnClickListener action) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.action = action;
        }
    }

    /** A screen that shows the actions of its rows. */
    public interface Host {
        void showRowActions(Activity activity, View row, Object item, SelectionCallback callback);
    }

    public final List<Item> items = new ArrayList<>();

    public RowActionMenu() {
    }

    /** Adds the items as rows, by weight. */
    public static void addRows(MenuSheetDialog dialog, List<? extends Item> items) {
        // Sorting a copy leaves the caller's list order untouched.
        List<Item> sorted = new ArrayList<>(items);
        // Collections.sort is stable, so equal weights keep their insertion order, e.g. weights 2,
        // 1, 1 show as the two 1s in original order, then 2.
        Collections.sort(sorted, (a, b) -> Float.compare(a.weight, b.weight));
        for (Item item : sorted) {
            dialog.addRow(item.iconRes, item.titleRes, item.action);
        }
    }

    public MenuSheetDialog show(Activity activity, ContextMenuListener listener) {
        MenuSheetDialog dialog = new MenuSheetDialog(activity);
        addRows(dialog, items);
        // The listener learns when the sheet closes, picked or not.
        dialog.setOnDismissListener(listener);
        dialog.show();
        return dialog;
    }
}
