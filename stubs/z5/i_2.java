// Stand-in for the transport runtime's application-context provider (shrunk)
package z5;

import android.content.Context;

public class i_2 implements e6.y_2 {
    final Context context;

    public i_2(Context context) {
        this.context = context;
    }

    @Override
    public Context b() {
        return context;
    }
}
