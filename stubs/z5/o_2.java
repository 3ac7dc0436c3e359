// Stand-in for the transport runtime's backend registry (shrunk)
package z5;

import android.content.Context;

public class o_2 {
    public o_2(Context context, p_2 creationContext) {
    }
}
