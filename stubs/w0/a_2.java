// Stand-in for androidx.documentfile.provider.DocumentFile's shrunk base: the short names DocumentFile implements
package w0;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

public abstract class a_2 {
    public static a_2 e(File file) {
        return DocumentFile.fromFile(file);
    }

    // exists
    public abstract boolean d();

    // length
    public abstract long i();

    // delete
    public abstract boolean c();

    // getUri
    public abstract android.net.Uri h();

    // getName
    public abstract String g();
}
