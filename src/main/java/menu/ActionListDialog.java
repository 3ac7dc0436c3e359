/*
 * Shows a dialog built by ActionListBuilder that relays the chosen action to a caller's listener.
 */
package menu;

import android.app.Dialog;
import android.content.Context;

import java.util.List;

/** A dialog listing MenuActions; the picked one goes to the listener and the dialog closes. */
public class ActionListDialog extends Dialog {
    public final ActionListBuilder listBuilder = new ActionListBuilder();

    public interface Listener {
        void onActionSelected(MenuAction action);
    }

    public ActionListDialog(Context context) {
        super(context);
    }

    public void showActions(Context context, List<MenuAction> actions, int titleRes, final Listener listener) {
        // No SelectionCallback is passed, so no row appears checked.
        setContentView(listBuilder.build(context, actions, titleRes, null, action -> {
            // The dialog is dismissed before the listener runs, so it is already closed when the
            // listener reacts.
            dismiss();
            listener.onActionSelected(action);
        }));
        show();
    }
}
