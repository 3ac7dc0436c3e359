/*
 * Keeps a spinner in step with its options dialog when that dialog closes.
 */
package dialogs;

import android.content.DialogInterface;

import cz.gallator.app.v3.view.SpinnerView;

/**
 * When the sort-options dialog closes, the spinner drops its open look and its link to it.
 */
public class SpinnerDismissListener implements DialogInterface.OnDismissListener {
    public final SpinnerView spinner;
    public final SpinnerView.OptionsDialog dialog;

    public SpinnerDismissListener(SpinnerView spinner, SpinnerView.OptionsDialog dialog) {
        this.spinner = spinner;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        // The link is cleared only if the spinner still points at this dialog. That way a late
        // dismiss of an older dialog does not drop a newer one.
        if (spinner.dialog == dialog) {
            spinner.dialog = null;
        }
        spinner.setOpen(false);
    }
}
