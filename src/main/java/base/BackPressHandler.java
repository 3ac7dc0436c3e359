/*
 * Fragments implement this so that a back press can be offered to them first.
 */
package base;

/** Lets the current fragment consume back; true = handled. */
public interface BackPressHandler {
    boolean handleBackPressed();
}
