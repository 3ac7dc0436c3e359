// Stand-in for com.google.android.play.core.tasks.i (shrunk): completion source; n is its task
package z5;

public class g_2 extends playcore.TaskSource {
    public final i6.h_2 n = task;

    public g_2(int kind, Object unused) {
        super(kind, unused);
    }
}
