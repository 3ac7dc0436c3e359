/*
 * Exposes a static two-button dialog call that passes every argument unchanged to
 * DialogUtils.show.
 */
package la;

import android.content.Context;
import android.content.DialogInterface.OnClickListener;

import ui.DialogUtils;

/**
 * Two-button dialog used by the download path; see ui.DialogUtils.
 */
public final class Dialog {

    public static void show(Context context, int msg, int posText, OnClickListener pos, int negText, OnClickListener neg) {
        DialogUtils.show(context, msg, posText, pos, negText, neg);
    }
}
