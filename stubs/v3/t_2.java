// Stand-in for the messaging rpc continuation (shrunk): passes the resent request's task through
package v3;

public final class t_2 implements u4.a_2 {
    public static final u4.a_2 a = new t_2();

    @Override
    public Object d(u4.g_2 task) {
        return task;
    }
}
