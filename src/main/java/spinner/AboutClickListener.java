/*
 * Gives a row of a SpinnerView vertical menu an Android click listener, built from the menu's
 * VerticalMenuId and the row's MenuId.
 */
package spinner;

import android.view.View;

import cz.gallator.app.v3.view.SpinnerView;

/**
 * The direction arrow of a row in a spinner's vertical list (MultiTypeListener kind 12, which
 * nothing builds).
 */
public final class AboutClickListener implements View.OnClickListener {

    public AboutClickListener(SpinnerView.VerticalMenuId menu, SpinnerView.MenuId item) {
    }

    @Override
    public void onClick(View v) {
        throw new UnsupportedOperationException();
    }
}
