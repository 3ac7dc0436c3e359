// Stand-in for the measurement interpreter's command call: the command name applied to the arguments
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

public class CommandCall implements InterpreterValue {
    public String name;
    public ArrayList<InterpreterValue> arguments;
}
