// Stand-in for androidx.appcompat.app.AppCompatDialog (shrunk b): the appcompat dialog base
package androidx.appcompat.app;

import android.app.Dialog;
import android.content.Context;

public class b_2 extends Dialog {
    public b_2(Context context, int themeResId) {
        super(context, themeResId);
    }
}
