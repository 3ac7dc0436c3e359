// Stand-in for com.google.android.gms.tasks.Continuation (shrunk)
package u4;

public interface a_2 {
    Object d(g_2 task);
}
