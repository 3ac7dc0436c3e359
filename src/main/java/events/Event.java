/*
 * Event.Params is a no-argument EventParams.Builder that adds nothing to it.
 */
package events;

import tracking.EventParams;

public class Event {

    public static class Params extends EventParams.Builder {
        public Params() {
        }
    }
}
