/*
 * A Dialog subclass whose constructor only passes the context on to Dialog.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * Small message dialog whose button closes it (ViewClickHandler kind 19); nothing in the app opens one.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }
}
