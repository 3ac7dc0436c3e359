/*
 * On tap, builds a RenameAction for the row's file and shows it. The action's callback receives
 * the renamed file and passes it on to the row's listener.
 */
package editing;

import android.app.Activity;
import android.view.View;

import actions.RenameAction;
import cz.gallator.app.v3.view.RowContextActionLayout;

/**
 * Rename entry of a row's context menu: renames the row's file, then tells the row's listener.
 */
public class RenameClickListener implements View.OnClickListener {
    public final RowContextActionLayout layout;
    public final Activity activity;

    public RenameClickListener(RowContextActionLayout layout, Activity activity) {
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new RenameAction(activity, layout.file, file -> {
            // The listener is read when the rename finishes, not when the row is tapped. A row
            // without a listener still renames; only the notification is skipped.
            if (layout.listener != null) {
                layout.listener.onItemChanged(file);
            }
        }).show();
    }
}
