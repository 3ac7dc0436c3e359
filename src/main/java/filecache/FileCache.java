/*
 * Built from one FileCacheEntry describing its cache file.
 */
package filecache;

/**
 * The cache-file format of ResourceHolder kind 6, which nothing in the app builds.
 */
public class FileCache {

    public FileCache(FileCacheEntry entry) {
    }
}
