// Stand-in for RxJava's Exceptions.throwIfFatal: rethrows only errors no code should swallow
package com.google.android.gms.measurement.internal;

public class p8_2 {
    public static void l(Throwable t) {
        if (t instanceof VirtualMachineError) throw (VirtualMachineError) t;
        if (t instanceof ThreadDeath) throw (ThreadDeath) t;
        if (t instanceof LinkageError) throw (LinkageError) t;
    }
}
