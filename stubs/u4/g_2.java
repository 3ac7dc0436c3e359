// Stand-in for com.google.android.gms.tasks.Task (shrunk); only v3.c_2's requests would make one, and nothing builds v3.c_2
package u4;

import java.util.concurrent.Executor;

public class g_2 {
    public boolean m() {
        throw new UnsupportedOperationException();
    }

    public Object i() {
        throw new UnsupportedOperationException();
    }

    public g_2 n(Executor executor, a_2 continuation) {
        throw new UnsupportedOperationException();
    }
}
