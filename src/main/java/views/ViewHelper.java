/*
 * Empty class with only a no-argument constructor and no state.
 */
package views;

/**
 * Held by HomepageActivityV3; no caller uses any behaviour of it yet.
 */
public class ViewHelper {
    public ViewHelper() {
    }
}
