/*
 * Converts an object to a stream and back; either direction may throw IOException.
 */
package filecache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileSerializer {
    Object read(InputStream in) throws IOException;

    void write(OutputStream out, Object value) throws IOException;
}
