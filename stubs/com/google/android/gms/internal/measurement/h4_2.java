// Stand-in for the measurement interpreter's preconditions: a command needs a scope
package com.google.android.gms.internal.measurement;

public class h4_2 {
    public static void b(t.d_2 scope) {
        if (scope == null) throw new IllegalStateException("no scope to run the command in");
    }
}
