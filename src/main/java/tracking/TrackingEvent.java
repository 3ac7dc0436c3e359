/*
 * Adds nothing to EventParams.Builder; it only provides a separate type.
 */
package tracking;

/**
 * Event parameters of the login screen; the same bag as EventParams.Builder.
 */
public class TrackingEvent {
    public static class Params extends EventParams.Builder {
    }
}
