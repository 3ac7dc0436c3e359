// Stand-in for the measurement interpreter's preconditions: a command needs a scope
package com.google.android.gms.internal.measurement;

public class InterpreterPreconditions {
    public static void checkScope(InterpreterScope scope) {
        if (scope == null) throw new IllegalStateException("no scope to run the command in");
    }
}
