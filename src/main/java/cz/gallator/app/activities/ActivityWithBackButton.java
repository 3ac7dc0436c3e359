/*
 * Adds an up arrow to the framework action bar and finishes the screen when it is tapped.
 */
package cz.gallator.app.activities;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

/** A screen whose action bar shows an up arrow that closes it. */
public abstract class ActivityWithBackButton extends AppCompatActivityUT {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar bar = getActionBar();
        // Without a framework action bar, no up arrow is shown.
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            // Returning true consumes the tap, so the superclass never sees it.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
