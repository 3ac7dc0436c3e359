package app.storage;

/**
 * Owner of a storage area handed to ResourceHolder.
 */
public interface StorageOwner {
}
