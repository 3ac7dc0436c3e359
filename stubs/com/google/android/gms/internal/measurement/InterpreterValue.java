// Stand-in for the measurement interpreter's value/node type
package com.google.android.gms.internal.measurement;

public interface InterpreterValue {
}
