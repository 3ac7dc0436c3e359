/*
 * Maps each vertical scroll delta of a RecyclerView to a wanted visibility for the upload button.
 * It hands that visibility to the callback when one is set, and otherwise applies it to the button
 * directly.
 */
package cz.gallator.app.v3.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scrolling down hides the upload button, scrolling up shows it. The wanted visibility goes
 * through the callback, which may refuse it (favorites never show the button).
 */
public class FabScrollListener extends RecyclerView.OnScrollListener {

    public interface Callback {
        void onFabVisibility(int visibility);
    }

    public final ScrollAwareFloatingActionButton button;
    public final Callback callback;

    public FabScrollListener(ScrollAwareFloatingActionButton button, Callback callback) {
        this.button = button;
        this.callback = callback;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A zero dy changes nothing. A null button turns the listener off even when a callback
        // exists.
        if (dy == 0 || button == null) {
            return;
        }
        // A positive dy means the content moved up, so dy = 12 gives GONE and dy = -5 gives
        // VISIBLE.
        int wanted = dy > 0 ? View.GONE : View.VISIBLE;
        if (callback != null) {
            callback.onFabVisibility(wanted);
        } else {
            button.setVisibility(wanted);
        }
    }
}
