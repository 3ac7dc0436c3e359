/*
 * Dialog button listener keyed by an integer type, with shared instances for types 0, 1 and 2;
 * onClick switches on that type.
 */
package upload;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public static final DialogClickListener DISMISS = new DialogClickListener(0);
    public static final DialogClickListener CANCEL = new DialogClickListener(1);
    public static final DialogClickListener OPEN_HELP = new DialogClickListener(2);
    /**
     * Picks the branch in onClick; only 0, 1 and 2 have their own cases, and any other value goes
     * to default.
     */
    public final int type;

    public DialogClickListener(int type) {
        this.type = type;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            case 2: {
                break;
            }
            default:
        }
    }
}
