/*
 * Dismisses whichever dialog's button was clicked. It ignores which button it was, so the one
 * INSTANCE fits every close or cancel button.
 */
package dialogs;

import android.content.DialogInterface;

/**
 * Close or cancel button of message and confirm dialogs; it holds no state, so one instance serves them all.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
