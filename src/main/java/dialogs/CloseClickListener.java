/*
 * The clicked dialog is always dismissed first. Then the target decides what else closes, checked
 * in order: an Activity, a Dialog, then a SessionCallback (only when the clicked dialog is a
 * Dialog). Any other target falls back to finishing the Activity behind the clicked dialog.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;

import services.ServiceRegistry;
import session.SessionCallback;

/**
 * OK button that closes what it was given: an Activity finishes, a Dialog is dismissed, a session
 * callback asks for a session again; anything else finishes the clicked dialog's Activity.
 */
public final class CloseClickListener implements DialogInterface.OnClickListener {
    public final Object target;

    public CloseClickListener(Object target) {
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (target instanceof Activity) {
            ((Activity) target).finish();
        } else if (target instanceof Dialog) {
            ((Dialog) target).dismiss();
        } else if (target instanceof SessionCallback && dialog instanceof Dialog) {
            // The registry is reached through the clicked dialog's context, which is why this
            // branch needs a Dialog. The session request is handed the target as its callback.
            ServiceRegistry.get(((Dialog) dialog).getContext()).sessions.request((SessionCallback) target);
        } else if (dialog instanceof Dialog) {
            // A dialog's context may wrap the Activity in ContextWrapper layers. The loop unwraps
            // them until it finds an Activity or runs out of wrappers.
            Context c = ((Dialog) dialog).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            // If no Activity is found, for example when the chain ends at an application context,
            // nothing is finished.
            if (c instanceof Activity) ((Activity) c).finish();
        }
    }
}
