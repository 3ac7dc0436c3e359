// Stand-in for the transport runtime's application-context provider (shrunk); nothing builds one here
package z5;

import android.content.Context;

public class i_2 {
    public Context b() {
        throw new UnsupportedOperationException();
    }
}
