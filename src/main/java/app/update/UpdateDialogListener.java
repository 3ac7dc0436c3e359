/*
 * Click handler for the update screen's dialog buttons, choosing the action by the kind code given
 * at construction.
 */
package app.update;

import android.app.Activity;
import android.content.DialogInterface;

import cz.gallator.app.updater.UpdateActivity;

import java.util.Objects;

import ui.Navigator;

public final class UpdateDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final UpdateActivity activity;

    public UpdateDialogListener(UpdateActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            // Kind 0 and any kind without its own case end the update flow with false.
            case 0:
                this.activity.finishUpdate(false);
                return;
            case 1:
                // Kind 1 begins downloading the update.
                this.activity.startDownload();
                return;
            case 2:
                // Kind 2 opens the fixed web page through Navigator and then finishes the update
                // screen.
                Activity host = this.activity;
                Objects.requireNonNull(host);
                Navigator.openUrl(host, "https://fileshare.example/androidapp");
                host.finish();
                return;
            default:
                this.activity.finishUpdate(false);
                return;
        }
    }
}
