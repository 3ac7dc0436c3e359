/*
 * Helpers for preparing the location of a file before writing it.
 */
package filecache;

import java.io.File;

public final class DirectoryUtils {

    /**
     * True when the file's parent directory exists or could be made, or when there is none.
     */
    public static boolean ensureParentExists(File file) {
        File parent = file.getParentFile();
        // For "/a/b/c.txt" the parent is "/a/b": true if it already exists, otherwise the result
        // of mkdirs. A bare name such as "c.txt" has no parent, so the result is true.
        return parent == null || parent.isDirectory() || parent.mkdirs();
    }
}
