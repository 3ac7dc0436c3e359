/*
 * Builds the auto-upload offer from a layout and wires both buttons in the constructor, so callers
 * only need to show it.
 */
package upload;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.dispatch.TaskDispatcher;

import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.store.gp.R;

/**
 * Offers auto-upload: "enable" opens the folder picker, whose pick turns it on (TaskDispatcher
 * kind 28); "later" closes the offer.
 */
public class AutoUploadDialog extends UploadDialog {

    /**
     * The activity must be a FragmentActivity, since the enable button casts it to open the folder
     * picker.
     */
    public AutoUploadDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_auto_upload);
        setTitle(R.string.auto_upload);
        ((TextView) findViewById(R.id.message)).setText(R.string.auto_upload_offer);
        Button enable = findViewById(R.id.enable_button);
        enable.setOnClickListener(v -> {
            // hide keeps the dialog undismissed while the picker is open, and the TaskDispatcher
            // is given this dialog together with the activity.
            hide();
            MyFilesFragment.showSelectFolderDialog((FragmentActivity) activity, null, new TaskDispatcher(this, activity), null);
        });
        findViewById(R.id.later_button).setOnClickListener(v -> dismiss());
    }
}
