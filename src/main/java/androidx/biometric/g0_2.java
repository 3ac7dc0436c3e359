package androidx.biometric;

import android.content.DialogInterface;

/**
 * Close or cancel button of message and confirm dialogs; one instance per place that uses it.
 */
public final class g0_2 implements DialogInterface.OnClickListener {
    public static final g0_2 r = new g0_2(0);
    public static final g0_2 t = new g0_2(1);
    public static final g0_2 z = new g0_2(2);
    public static final g0_2 A = new g0_2(3);
    public static final g0_2 B = new g0_2(4);
    public static final g0_2 M = new g0_2(5);
    public static final g0_2 N = new g0_2(6);
    public static final g0_2 O = new g0_2(7);
    public static final g0_2 Q = new g0_2(8);

    public final int id;

    public g0_2(int id) {
        this.id = id;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
