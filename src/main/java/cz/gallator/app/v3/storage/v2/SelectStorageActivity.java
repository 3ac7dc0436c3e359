/*
 * Hosts a SelectStorageView with auto-save off, so picking a location only changes the view's
 * selected Uri and leaves the saved preference alone. Confirm returns the selection as a "uri"
 * string and a readable "path" and closes the screen. With nothing selected, confirm does nothing.
 * Results of the folder picker that the view starts arrive at this activity, which passes them on
 * to the view.
 */
package cz.gallator.app.v3.storage.v2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cz.gallator.store.gp.R;

/**
 * Picks a download location for one download; confirm returns it (extras "uri" and "path")
 * without changing the saved default.
 */
public class SelectStorageActivity extends Activity {
    /**
     * Differs from SelectStorageView.REQUEST_CODE, so the caller can tell this screen's result
     * from the view's own folder-picker results.
     */
    public static final int REQUEST_CODE = 0x5703;

    public SelectStorageView selector;

    /** The result extras of this screen, or null for other requests, cancel or no data. */
    public static Bundle resultExtras(int requestCode, int resultCode, Intent data) {
        // For example, a result with the right code that was cancelled, or that came with no
        // intent, gives null, just as a result from another request does.
        if (requestCode != REQUEST_CODE || resultCode != RESULT_OK || data == null) {
            return null;
        }
        return data.getExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_storage);
        setTitle(R.string.select_storage);
        selector = findViewById(R.id.storage_selector);
        // Set before the user can choose, so no choice made here writes the default preference.
        selector.setAutoSavePathChanges(false);
        findViewById(R.id.confirm_button).setOnClickListener(v -> {
            Uri uri = selector.selected;
            if (uri == null) {
                return;
            }
            Intent result = new Intent();
            result.putExtra("uri", uri.toString());
            result.putExtra("path", SelectStorageView.describe(this, uri));
            setResult(RESULT_OK, result);
            finish();
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The view ignores request codes other than its own, so every result can be passed on.
        selector.onActivityResult(requestCode, resultCode, data);
    }
}
