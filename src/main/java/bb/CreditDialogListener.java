/*
 * Click handler for the insufficient-credit dialog. Mode 0 dismisses the dialog and starts the
 * credit screen as a new task.
 */
package bb;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cz.gallator.app.credits.CreditListActivity;

/**
 * "Charge credit" button of the insufficient-credit dialog (mode 0): opens the credit page.
 */
public final class CreditDialogListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final int mode;

    public CreditDialogListener(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other mode ignores the click and leaves the dialog open.
        if (mode == 0) {
            dialog.dismiss();
            // The context may be the application context, which needs a new task.
            Intent intent = new Intent(context, CreditListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
