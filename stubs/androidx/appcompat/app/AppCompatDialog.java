// Stand-in for androidx.appcompat.app.AppCompatDialog: the appcompat dialog base
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

public class AppCompatDialog extends Dialog {
    public AppCompatDialog(Context context, int themeResId) {
        // Passes theme 0 on as is; appcompat first resolves it to dialogTheme.
        super(context, themeResId);
    }
}
