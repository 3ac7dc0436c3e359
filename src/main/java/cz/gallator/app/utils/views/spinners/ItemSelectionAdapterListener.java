package cz.gallator.app.utils.views.spinners;

import android.view.View;
import android.widget.AdapterView;

import java.util.Objects;

import spinneritems.SpinnerItem;

/**
 * Interni listener na poleze uzivateliciho spinneru. Vybuzzuje pozadavky na potreby uzivatele
 * do uzivatelskeho listeneru, pokud je samozrejme nastaven.
 */
public class ItemSelectionAdapterListener implements android.widget.AdapterView.OnItemSelectedListener {

    /**
     * The view whose items and selectedItemId this listener reads and writes.
     */
    public final GallatorSpinnerView spinnerView;

    public final GallatorSpinnerView.SpinnerSelectionListener listener;

    public ItemSelectionAdapterListener(final GallatorSpinnerView spinnerView,
                                         final GallatorSpinnerView.SpinnerSelectionListener listener) {
        this.spinnerView = spinnerView;
        this.listener = listener;
    }

    /**
     * position indexes straight into spinnerView.items, the array that backs the adapter.
     */
    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view,
                               final int position, final long id) {
        // get item
        final SpinnerItem item = spinnerView.items[position];
        // set new selected item id
        final String oldValue = spinnerView.selectedItemId;
        // A null entry at the selected position throws NullPointerException.
        Objects.requireNonNull(item);
        spinnerView.selectedItemId = item.id;
        // compare null safely if there is change of value
        if ((spinnerView.selectedItemId != null && !spinnerView.selectedItemId.equals
                (oldValue)) || (spinnerView.selectedItemId == null && oldValue != null)) {
            // The user listener is optional; without it, selections are not forwarded.
            if (listener != null) {
                listener.onItemSelected(spinnerView, item, position, id);
            }
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {
        // Forwarded only when a user listener is set.
        if (listener != null) {
            listener.onNothingSelected(spinnerView);
        }
    }
}
