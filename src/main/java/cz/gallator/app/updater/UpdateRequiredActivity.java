/*
 * Shows the required-update message and one button whose clicks go to a ViewClickHandler built on
 * this activity. Back is overridden to call finishAffinity, which closes every activity of this
 * task instead of only this screen.
 */
package cz.gallator.app.updater;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import app.ui.clicks.ViewClickHandler;
import cz.gallator.store.gp.R;

/**
 * Blocking screen shown when the server requires a newer version; its button opens the store.
 */
public class UpdateRequiredActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_required);
        ((TextView) findViewById(R.id.message)).setText(R.string.update_required_message);
        TextView button = findViewById(R.id.update_button);
        button.setOnClickListener(new ViewClickHandler(this));
    }

    @Override
    public void onBackPressed() {
        // Startup stopped here; back leaves the app instead of continuing it.
        finishAffinity();
    }
}
