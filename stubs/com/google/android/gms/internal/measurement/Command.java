// Stand-in for the measurement interpreter's command names (toString = the name)
package com.google.android.gms.internal.measurement;

public enum Command {
}
