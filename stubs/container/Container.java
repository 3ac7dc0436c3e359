// Stand-in for the In-App Messaging component holder: gives access to the trigger dispatcher
package container;

public class Container {
    public final Object eventDispatcher;

    public Container(Object eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }
}
