package androidx.biometric;

import android.content.DialogInterface;

/**
 * Close or cancel button of message and confirm dialogs; one instance per place that uses it.
 */
public final class g0_2 implements DialogInterface.OnClickListener {
    public static final g0_2 r = new g0_2();
    public static final g0_2 t = new g0_2();
    public static final g0_2 z = new g0_2();
    public static final g0_2 A = new g0_2();
    public static final g0_2 B = new g0_2();
    public static final g0_2 M = new g0_2();
    public static final g0_2 N = new g0_2();
    public static final g0_2 O = new g0_2();
    public static final g0_2 Q = new g0_2();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
