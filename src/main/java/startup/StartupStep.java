/*
 * Marker callback type that StartupFlow.Next extends; it declares no methods itself.
 */
package startup;

/**
 * One launch step; it calls its Callback (a StartupFlow.Next) when it is done.
 */
public interface StartupStep {
    interface Callback {
    }
}
