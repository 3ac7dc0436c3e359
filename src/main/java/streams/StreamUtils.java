/*
 * Holds the null-tolerant close helper and the progress callback type used when copying streams;
 * closing swallows IOException but lets runtime exceptions propagate.
 */
package streams;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers of the slug file cache.
 */
public final class StreamUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // Nothing useful can be done once the data is read or written.
        }
    }

    /** Reports progress while CacheStorage.saveStream copies a stream into the cache file. */
    public interface ProgressListener {
    }
}
