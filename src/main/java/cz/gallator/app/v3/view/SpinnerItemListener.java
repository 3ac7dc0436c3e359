/*
 * Maps the tapped MenuAction back to the owning spinner's Item by title resource and closes the
 * dialog. It then passes the item's value to select, which does nothing when the value is
 * unchanged.
 */
package cz.gallator.app.v3.view;

import menu.ActionListDialog;
import menu.MenuAction;

/**
 * A tap on a sort option: the spinner takes that option's value (firing its callback when it
 * changed) and the dialog closes.
 */
public class SpinnerItemListener implements ActionListDialog.Listener {
    public final SpinnerView.OptionsDialog dialog;

    public SpinnerItemListener(SpinnerView.OptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onActionSelected(MenuAction action) {
        SpinnerView.Item item = dialog.owner().itemFor(action);
        // An action that matches no item still closes the dialog.
        dialog.dismiss();
        if (item != null) {
            dialog.owner().select(item.value);
        }
    }
}
