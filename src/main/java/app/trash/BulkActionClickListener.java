/*
 * Turns a tap on one of the two bulk buttons of the trash screen into a confirmation dialog. Mode
 * 0 asks to permanently delete all files and uses TrashActionListener mode 0 as the confirm
 * action. Any other mode asks to restore all files and uses TrashActionListener mode 1. Either
 * way, no bulk task starts until the user confirms.
 */
package app.trash;

import android.view.View;

import dialogs.DismissClickListener;

import cz.gallator.store.gp.R;

import ui.DialogUtils;

/**
 * A listener for the click on restore|trashAll buttons
 */
public final class BulkActionClickListener implements View.OnClickListener {

    public final int mode;
    public final TrashFragment fragment;

    public BulkActionClickListener(TrashFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                // Trash All
                DialogUtils.showConfirmation(this.fragment.getContext(), this.fragment.getString(R.string.permanently_delete_all_files), DismissClickListener.INSTANCE, new TrashActionListener(this.fragment, 0));
                return;
            default:
                // Restore All
                DialogUtils.showConfirmation(this.fragment.getContext(), this.fragment.getString(R.string.restore_all_files), DismissClickListener.INSTANCE, new TrashActionListener(this.fragment, 1));
                return;
        }
    }
}
