package filecache;

/** Format of one cache file: its name, schema version and codec. */
public class FileCacheEntry {
    public final String name;
    public final int version;
    public final EntryCodec codec;

    public FileCacheEntry(String name, int version, EntryCodec codec) {
        this.name = name;
        this.version = version;
        this.codec = codec;
    }
}
