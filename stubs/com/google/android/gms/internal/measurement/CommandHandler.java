// Stand-in for the measurement interpreter's command group base: names it handles, and their evaluation
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;
import java.util.List;

public abstract class CommandHandler {
    public final List<Command> commands = new ArrayList<>();

    public abstract InterpreterValue evaluate(String name, InterpreterScope scope, List<InterpreterValue> args);
}
