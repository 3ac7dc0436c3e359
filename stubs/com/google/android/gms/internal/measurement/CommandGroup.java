// Stand-in for the measurement interpreter's command groups; only ResourceHolder kind 10 builds them, and nothing builds that kind
package com.google.android.gms.internal.measurement;

import java.util.List;

public class CommandGroup extends CommandHandler {
    public CommandGroup(int group) {
    }

    @Override
    public InterpreterValue evaluate(String name, InterpreterScope scope, List<InterpreterValue> args) {
        throw new UnsupportedOperationException(name);
    }
}
