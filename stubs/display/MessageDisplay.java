// Stand-in for FIAM's display (FirebaseInAppMessagingDisplay): shows a message as a dialog
package display;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks.InAppMessagingDismissType;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.inappmessaging.model.Action;

public class MessageDisplay {
    public static final class State {
        public boolean visible;
    }

    public final State state = new State();
    public InAppMessage currentMessage;
    public FirebaseInAppMessagingDisplayCallbacks currentCallbacks;

    public void show(Activity activity) {
        InAppMessage m = currentMessage;
        FirebaseInAppMessagingDisplayCallbacks callbacks = currentCallbacks;
        try {
            // The library builds each message type from its own layout and loads the message
            // image; this stub shows only the title and body in a system dialog.
            AlertDialog.Builder b = new AlertDialog.Builder(activity).setTitle(m.title).setMessage(m.body)
                    .setNegativeButton(android.R.string.cancel, (d, w) -> callbacks.messageDismissed(InAppMessagingDismissType.CLICK))
                    .setOnCancelListener(d -> callbacks.messageDismissed(InAppMessagingDismissType.UNKNOWN_DISMISS_TYPE))
                    .setOnDismissListener(d -> clear());
            if (m.actionUrl != null) {
                b.setPositiveButton(android.R.string.ok, (d, w) -> {
                    callbacks.messageClicked(new Action());
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(m.actionUrl)));
                    } catch (ActivityNotFoundException ignored) {
                        // no app for the action's link: the click is still logged
                    }
                });
            }
            b.show();
            state.visible = true;
            callbacks.impressionDetected();
        } catch (RuntimeException e) {
            clear();
            callbacks.displayErrorEncountered(FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason.UNSPECIFIED_RENDER_ERROR);
        }
    }

    void clear() {
        state.visible = false;
        currentMessage = null;
        currentCallbacks = null;
    }
}
