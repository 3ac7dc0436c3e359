/*
 * A single mutable flag shared between screens, with no synchronization or reset of its own.
 */
package state;

/**
 * Set when the sort order or content type changes on another screen; MyFilesFragment reloads
 * once and clears it.
 */
public class FilterState {
    public boolean changed;
}
