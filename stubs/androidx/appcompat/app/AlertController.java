// Stand-in for androidx.appcompat.app.AlertController: holds what AlertDialog.Builder collects
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertController {
    public static class AlertParams {
        public final Context context;
        public CharSequence title;
        public CharSequence positiveText;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener positiveListener;
        public DialogInterface.OnClickListener negativeListener;
        // custom view, or the layout to inflate for it (0 = none)
        public View mView;
        public int mViewLayoutResId;

        public AlertParams(Context context) {
            this.context = context;
        }
    }
}
