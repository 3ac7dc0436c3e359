/*
 * Keeps two parallel lists that setItems builds together: Items holding value and title, and
 * MenuActions made from the same titles for the options dialog. Dialog actions map back to Items
 * by title resource, so titles must be unique within one spinner, and with duplicates the first
 * Item wins. setValue only updates the shown title, while select also reports a change to the
 * callback.
 */
package cz.gallator.app.v3.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ui.clicks.ViewClickHandler;
import cz.gallator.store.gp.R;
import functional.ValueConsumer;
import list.RowItem;
import menu.ActionListDialog;
import menu.MenuAction;

/**
 * The sort selector: shows the title of the item whose value is current; a click opens the options
 * dialog, and picking an option fires the value callback.
 */
public class SpinnerView extends FrameLayout {
    public static class Item {
        public final String value;
        public final int titleRes;

        public Item(String value, int titleRes) {
            this.value = value;
            this.titleRes = titleRes;
        }

        public static Item of(String value, int titleRes) {
            return new Item(value, titleRes);
        }
    }

    /** A vertical list of the spinner's sort fields; nothing in the app builds one. */
    public static class VerticalMenuId {
        public SpinnerView owner;
    }

    /** One row of the vertical list: its direction (true = shown unrotated). */
    public static class MenuId implements RowItem {
        public boolean menuId;
    }

    /** The options dialog of this spinner; it marks the spinner open while it exists. */
    public class OptionsDialog extends ActionListDialog {
        public OptionsDialog(Context context) {
            super(context);
            // Creating the dialog records it in dialog and turns the arrow, before the dialog is
            // shown.
            SpinnerView.this.dialog = this;
            setOpen(true);
        }

        public SpinnerView owner() {
            return SpinnerView.this;
        }
    }

    public final List<Item> items = new ArrayList<>();
    public final List<MenuAction> options = new ArrayList<>();
    public String value;
    public ValueConsumer<String> callback;
    public OptionsDialog dialog;
    public final TextView titleView;
    public final View arrowView;

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_spinner, this);
        titleView = findViewById(R.id.spinner_title);
        arrowView = findViewById(R.id.spinner_arrow);
        setOnClickListener(new ViewClickHandler(this));
    }

    public void setItems(List<Item> list) {
        items.clear();
        // The list is copied, so later changes to the caller's list have no effect. A null list
        // throws.
        items.addAll(list);
        options.clear();
        for (Item item : list) {
            // Icon 0 and the item's title; itemFor later matches on that title.
            options.add(MenuAction.create(0, item.titleRes));
        }
        // Shows the current value again, and the title goes blank if no new item carries it.
        showValue();
    }

    public String getValue() {
        return value;
    }

    /** Selects the value without firing the callback. */
    public void setValue(String value) {
        this.value = value;
        showValue();
    }

    public void setOnValueChangedCallback(ValueConsumer<String> callback) {
        this.callback = callback;
    }

    /** Selects the value and fires the callback when it changed. */
    public void select(String newValue) {
        // Objects.equals treats two nulls as equal, so picking the same value again, null
        // included, fires nothing.
        if (Objects.equals(newValue, value)) {
            return;
        }
        setValue(newValue);
        if (callback != null) {
            callback.accept(newValue);
        }
    }

    public Item itemFor(MenuAction option) {
        for (Item item : items) {
            // Matches on title resource only, so an action made with an item's titleRes finds that
            // item. No match returns null.
            if (item.titleRes == option.titleRes) {
                return item;
            }
        }
        return null;
    }

    public boolean isCurrent(MenuAction option) {
        Item item = itemFor(option);
        // A title that belongs to no item is never current.
        return item != null && Objects.equals(item.value, value);
    }

    public void setOpen(boolean open) {
        setActivated(open);
        // Open turns the arrow by 180 degrees and sets the activated state.
        arrowView.setRotation(open ? 180f : 0f);
    }

    public final void showValue() {
        for (Item item : items) {
            if (Objects.equals(item.value, value)) {
                titleView.setText(item.titleRes);
                return;
            }
        }
        // When no item matches, including when the list is empty, the title is blank.
        titleView.setText("");
    }
}
