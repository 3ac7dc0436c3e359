/*
 * With mode 0, constructing this listener activates the row right away, so it belongs where the
 * sheet is opened. Dismissing the sheet deactivates the row again. Any other mode leaves the row
 * untouched at both points.
 */
package dialogs;

import android.content.DialogInterface;

import cz.gallator.app.v3.view.RowContextActionLayout;

/**
 * Ties a row's context menu to the row (mode 0): the row shows as active while the sheet is open
 * and returns to normal when it closes, picked or not.
 */
public final class ContextMenuListener implements DialogInterface.OnDismissListener {
    public final RowContextActionLayout layout;
    public final int mode;

    public ContextMenuListener(RowContextActionLayout layout, int mode) {
        this.layout = layout;
        this.mode = mode;
        if (mode == 0) {
            layout.setActivated(true);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mode == 0) {
            layout.setActivated(false);
        }
    }
}
