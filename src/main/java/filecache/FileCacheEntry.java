/*
 * Describes a cache file by the name, version and codec given to the constructor.
 */
package filecache;

/** Format of one cache file: its name, schema version and codec (see FileCache). */
public class FileCacheEntry {

    public FileCacheEntry(String name, int version, EntryCodec codec) {
    }
}
