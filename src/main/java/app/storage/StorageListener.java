package app.storage;

/**
 * Receives the result of a storage lookup, such as a location label.
 */
public interface StorageListener {
}
