// Stand-in for In-App Messaging's ProgramaticContextualTriggers
package events;

import java.util.function.Consumer;

public class EventDispatcher {
    public Consumer<String> listener;

    public void dispatch(String eventName) {
        Consumer<String> l = listener;
        if (l != null) l.accept(eventName);
    }
}
