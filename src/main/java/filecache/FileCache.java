package filecache;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A cache file starts with the entry's name and version; a file written under another name or
 * version fails to read, so the holder deletes it.
 */
public class FileCache implements FileSerializer {
    public final FileCacheEntry entry;

    public FileCache(FileCacheEntry entry) {
        this.entry = entry;
    }

    @Override
    public Object read(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        String name = data.readUTF();
        int version = data.readInt();
        if (!entry.name.equals(name) || entry.version != version) {
            throw new IOException("Cache header mismatch: " + name + " v" + version);
        }
        return entry.codec.read(data);
    }

    @Override
    public void write(OutputStream out, Object value) throws IOException {
        DataOutputStream data = new DataOutputStream(out);
        data.writeUTF(entry.name);
        data.writeInt(entry.version);
        data.flush();
        entry.codec.write(out, value);
        out.flush();
    }
}
