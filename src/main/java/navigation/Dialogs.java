/*
 * Forwards a message dialog to DialogUtils, passing the int message and the OK listener on
 * unchanged.
 */
package navigation;

import android.content.Context;
import android.content.DialogInterface.OnClickListener;

import ui.DialogUtils;

/**
 * Message dialog used by the feedback screen; see ui.DialogUtils.
 */
public final class Dialogs {

    public static void showMessage(Context context, int msg, OnClickListener ok) {
        DialogUtils.showMessage(context, msg, ok);
    }
}
