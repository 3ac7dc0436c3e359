// Stand-in for the transport runtime's creation-context factory (shrunk)
package z5;

import android.content.Context;

public class p_2 {
    public final Context context;

    public p_2(Context context) {
        this.context = context;
    }
}
