// Stand-in for com.google.android.play.core.tasks.i (TaskCompletionSource): holds its task
package playcore;

public class TaskSource {
    public final i6.h_2 task = new i6.h_2();

    public TaskSource(int kind, Object unused) {
    }
}
