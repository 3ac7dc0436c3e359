/*
 * Only a typed subclass of EventParams.Builder; it adds no fields or methods.
 */
package tracking;

/** Analytics event parameters of the upload screen. */
public class AnalyticsEvent {

    public static class Params extends EventParams.Builder {
        public Params() {
        }
    }
}
