package filecache;

/**
 * Turns one cached object into bytes and back (see FileCache).
 */
public interface EntryCodec {
}
