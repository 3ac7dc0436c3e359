package cz.gallator.app.utils.views.spinners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;

import app.ui.clicks.ViewClickHandler;

import cz.gallator.store.gp.R;

import java.util.List;
import java.util.Objects;

import logging.ErrorLogger;

import spinneritems.SpinnerItem;

import runnables.DevSettingsRunnable;

import text.StringUtils;

/**
 * Obalovaci trida standardniho spinneru. Vykresluje svuj zpravny vzhled a background spinneru.
 * Drzi si sam seznam polozek, ktere v nem maji byt.
 */
@Deprecated
public class GallatorSpinnerView extends FrameLayout {

    /**
     * The order matches adapter positions, so a spinner position indexes this array directly.
     */
    public SpinnerItem[] items;

    public String selectedItemId;

    public Spinner spinner;

    /**
     * Nastavy vybranou polozku spinneru na index polozky ze seznamu polozek.
     *
     * @param index Index polozky v seznamu.
     */
    public void setSpinnerItem(final int index) {
        final SpinnerItem[] currentItems = this.items;
        // The index must lie in 0..length-1 and items must be set; otherwise only a warning is
        // logged. A null entry at the index throws NullPointerException.
        if (currentItems != null && index >= 0 && index < currentItems.length) {
            Objects.requireNonNull(currentItems[index]);
            selectedItemId = currentItems[index].id;
        } else {
            ErrorLogger.logWarning("SampleAPP", "failed to setSpinnerDefaultSelectedItemId - spinnerItemsList == null");
        }
        // vyber se nastavi jen pokud je nejake skutecne id
        if (!StringUtils.isEmpty(selectedItemId) && spinner != null) {
            final SpinnerItem[] allItems = this.items;
            if (allItems.length >= 1) {
                // go through items and find if there is he chosen option
                int count = 0;
                for (final SpinnerItem item : allItems) {
                    if (item != null && selectedItemId.equals(item.id)) {
                        spinner.setSelection(count);
                        return;
                    }
                    count++;
                }
            }
        }
    }

    public GallatorSpinnerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public String getSelectedItemId() {
        return selectedItemId;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Stays null if the layout lacks R.id.spinner. The guarded setters below then do nothing.
        spinner = findViewById(R.id.spinner);
        final ImageView spinnerButton = findViewById(R.id.spinner_button);
        if (spinnerButton != null) {
            spinnerButton.setOnClickListener(new ViewClickHandler(this));
        }
    }

    /**
     * Připojí listener pro zachycení akcí nad tímto spinnerem.
     *
     * @param listener Listener pro akce nad tímto spinnerem.
     */
    public void setOnItemSelectedListener(final SpinnerSelectionListener listener) {
        if (spinner == null) {
            return;
        }
        // The listener goes into a runnable posted to the spinner's queue, so it runs after this
        // call returns. With no spinner, the listener is dropped.
        spinner.post(new DevSettingsRunnable(this, listener));
    }

    public void setSelection(final int index) {
        if (spinner != null) {
            // false selects without animation.
            spinner.setSelection(index, false);
        }
    }

    /**
     * Seznam polozek, ktery by mel v tomto spinneru byt.
     *
     * @param spinnerItems Seznam polozek, ktery ma byt v spunneru zobrazen.
     */
    public void setSpinnerItems(final List<SpinnerItem> spinnerItems) {
        if (spinnerItems == null) {
            ErrorLogger.logWarning("SampleAPP", "failed to setSpinnerItems - spinnerItemsList == null");
            return;
        }
        // Copies in list order. An empty list gives an empty array and an empty adapter.
        final SpinnerItem[] spinnerItemsArray = new SpinnerItem[spinnerItems.size()];
        for (int i = 0; i < spinnerItems.size(); i++) {
            spinnerItemsArray[i] = spinnerItems.get(i);
        }
        setSpinnerItems(spinnerItemsArray);
    }

    /**
     * Seznam polozek, ktery by mel v tomto spinneru byt.
     *
     * @param spinnerItems Seznam polozek, ktery ma byt v spunneru zobrazen.
     */
    public void setSpinnerItems(final SpinnerItem[] spinnerItems) {
        if (spinnerItems == null) {
            ErrorLogger.logWarning("SampleAPP", "failed to setSpinnerItems - spinnerItems == null");
            return;
        }
        // ArrayAdapter wraps this same array, so items and the adapter positions stay aligned.
        this.items = spinnerItems;
        // fill spinner with data
        final ArrayAdapter<SpinnerItem> spinnerAdapter =
                new ArrayAdapter<>(getContext(), R.layout.gallator_spinner_item, spinnerItems);
        // Dropdown rows use their own layout, separate from the closed spinner's row.
        spinnerAdapter.setDropDownViewResource(R.layout.gallator_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);
    }

    /**
     * Listener pro registraci akci uzivatele na polozky ve spinneru.
     */
    public interface SpinnerSelectionListener {

        void onNothingSelected(GallatorSpinnerView spinner);

        void onItemSelected(GallatorSpinnerView spinner, SpinnerItem item, int position, long id);

    }
}
