/*
 * A chip that shows the title of the option whose value equals the current value and, on click,
 * opens a single-choice AlertDialog over the same options. The option list and the value are set
 * separately: setItems and setValue each call update, which looks up the matching index and sets
 * the label. Only a pick in the dialog reaches the callback, and setValue alone never does. A
 * value that matches no option leaves the label empty.
 */
package cz.gallator.app.v3.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import functional.ValueConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import cz.gallator.store.gp.R;

/**
 * Content-type chip of the filter toolbar. A click offers the options; picking one selects it and
 * reports its value (null = all).
 */
public class ContentTypeFilterView extends FrameLayout implements View.OnClickListener {

    public static class Option {
        public final String value;
        public final int titleRes;

        public Option(String value, int titleRes) {
            this.value = value;
            this.titleRes = titleRes;
        }
    }

    public final TextView label;
    public List<Option> items = new ArrayList<>();
    public String value;
    public ValueConsumer<String> callback;

    public ContentTypeFilterView(Context context) {
        this(context, null);
    }

    public ContentTypeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        label.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.v3_ic_vector_arrow_down, 0);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(this);
    }

    public void setItems(List<Option> items) {
        // A null list becomes an empty one, so selectedIndex and onClick can loop without null
        // checks. A non-null list is kept as given, not copied.
        this.items = items == null ? new ArrayList<Option>() : items;
        update();
    }

    /** Selects the option with this value without reporting it. */
    public void setValue(String value) {
        this.value = value;
        update();
    }

    public void setOnValueChangedCallback(ValueConsumer<String> callback) {
        this.callback = callback;
    }

    /**
     * A linear search with Objects.equals, so a null value matches an option whose value is null.
     * With duplicate values the first match wins, and no match returns -1.
     */
    public int selectedIndex() {
        for (int i = 0; i < items.size(); i++) {
            if (Objects.equals(items.get(i).value, value)) {
                return i;
            }
        }
        return -1;
    }

    void update() {
        int i = selectedIndex();
        // An index of -1 gives an empty label instead of keeping the previous title.
        label.setText(i >= 0 ? getContext().getString(items.get(i).titleRes) : "");
    }

    @Override
    public void onClick(View v) {
        CharSequence[] titles = new CharSequence[items.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getContext().getString(items.get(i).titleRes);
        }
        // Titles are built in items order, so which in the listener indexes items directly.
        // selectedIndex() pre-checks the current option, and -1 leaves none checked.
        new AlertDialog.Builder(getContext()).setTitle(R.string.content_type)
                .setSingleChoiceItems(titles, selectedIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes first, then setValue updates the label, then value is
                        // reported, so the callback gets the picked option's value. Picking the
                        // option that is already selected still fires the callback, because
                        // nothing compares old and new.
                        dialog.dismiss();
                        setValue(items.get(which).value);
                        if (callback != null) {
                            callback.accept(value);
                        }
                    }
                }).show();
    }
}
