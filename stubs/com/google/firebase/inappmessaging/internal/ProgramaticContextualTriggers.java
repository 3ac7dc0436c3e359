// Stand-in for In-App Messaging's ProgramaticContextualTriggers
package com.google.firebase.inappmessaging.internal;

import java.util.function.Consumer;

public class ProgramaticContextualTriggers {
    public Consumer<String> listener;

    public void dispatch(String eventName) {
        Consumer<String> l = listener;
        if (l != null) l.accept(eventName);
    }
}
