// Stand-in for Play Core's review service client (shrunk); only ResourceHolder kind 20 holds one, and nothing builds that kind
package g6;

public class d_2 {
    // The connector (a.a(task)) is the client itself here.
    public final d_2 a = this;
    public String b;

    public void a(Runnable task) {
        throw new UnsupportedOperationException();
    }

    public static final class c {
        public static void b(int priority, String format, Object[] args) {
            throw new UnsupportedOperationException();
        }
    }
}
