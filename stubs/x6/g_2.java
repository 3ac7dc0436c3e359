// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics: entry point holding the core and its controller
package x6;

import b7.u_2;

public class g_2 {
    static g_2 instance;

    public final Core a = new Core();

    public static synchronized g_2 a() {
        if (instance == null) instance = new g_2();
        return instance;
    }

    // setUserId: attached to non-fatals recorded from now on
    public void b(String userId) {
        a.g.userId = userId;
    }

    public static final class Core {
        public final u_2 g = new u_2();
    }
}
