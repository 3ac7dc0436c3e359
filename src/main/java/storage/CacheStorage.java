/*
 * Contract for a cache keyed by slug: saving a stream with progress reporting, looking up a slug's
 * file, and closing.
 */
package storage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import streams.StreamUtils;

public interface CacheStorage {
    boolean saveStream(String slug, InputStream stream, StreamUtils.ProgressListener progressListener) throws IOException;

    File fileFor(String slug);

    void close();
}
