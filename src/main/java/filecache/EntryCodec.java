package filecache;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns one cached object into bytes and back; FileCache writes the name/version header around it.
 */
public interface EntryCodec {

    void write(OutputStream out, Object value) throws IOException;

    Object read(InputStream in) throws IOException;
}
