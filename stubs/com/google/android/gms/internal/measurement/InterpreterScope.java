// Stand-in for the measurement interpreter's scope
package com.google.android.gms.internal.measurement;

public class InterpreterScope {
}
