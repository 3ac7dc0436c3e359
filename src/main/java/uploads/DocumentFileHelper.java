/*
 * Maps a file path to the document inside a granted tree. It turns the tree's document id into a
 * file-system root, checks that the path lies under it, and walks the remaining path one name at a
 * time with findFile. A file that is not under the root, or a name that is not found, gives null.
 */
package uploads;

import android.net.Uri;
import android.os.Environment;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.util.List;

/**
 * Finds the document inside a granted SAF tree that stands for a file:// path.
 */
public final class DocumentFileHelper {

    /**
     * E.g. root /storage/emulated/0/DCIM and file /storage/emulated/0/DCIM/Camera/a.jpg: the walk
     * looks up "Camera" in the tree, then "a.jpg" in that folder.
     */
    public static DocumentFile findDocument(DocumentFile tree, Uri fileUri) {
        if (tree == null || fileUri == null || fileUri.getPath() == null) {
            return null;
        }
        String root = volumePath(tree.getUri());
        if (root == null) {
            return null;
        }
        String path = new File(fileUri.getPath()).getAbsolutePath();
        if (path.equals(root)) {
            return tree;
        }
        // Testing against root + "/" keeps /DCIM2/x from matching a /DCIM root.
        if (!path.startsWith(root + "/")) {
            return null;
        }
        DocumentFile doc = tree;
        for (String segment : path.substring(root.length() + 1).split("/")) {
            // Empty segments from doubled slashes are skipped, not looked up.
            if (segment.isEmpty()) {
                continue;
            }
            doc = doc.findFile(segment);
            if (doc == null) {
                return null;
            }
        }
        return doc;
    }

    /** The file-system path of the tree's document, e.g. "primary:Download" -> /sdcard/Download. */
    static String volumePath(Uri treeUri) {
        // A file Uri's own path is the root.
        if ("file".equals(treeUri.getScheme())) {
            return treeUri.getPath() == null ? null : new File(treeUri.getPath()).getAbsolutePath();
        }
        // content://authority/tree/<treeId>[/document/<docId>]
        List<String> seg = treeUri.getPathSegments();
        // The document id is preferred when present, otherwise the tree id, e.g. segments tree,
        // primary:DCIM, document, primary:DCIM/Camera give "primary:DCIM/Camera".
        String id = seg.size() >= 4 && "document".equals(seg.get(2)) ? seg.get(3) : (seg.size() >= 2 ? seg.get(1) : null);
        if (id == null) {
            return null;
        }
        int colon = id.indexOf(':');
        // An id with no colon is taken whole as the volume name, with an empty relative path.
        String volume = colon < 0 ? id : id.substring(0, colon);
        String rel = colon < 0 ? "" : id.substring(colon + 1);
        // "primary" in any case maps to the external storage directory, and any other volume to
        // /storage/<volume>, e.g. "SDCARD:Music" gives /storage/SDCARD/Music.
        File base = "primary".equalsIgnoreCase(volume) ? Environment.getExternalStorageDirectory() : new File("/storage", volume);
        return (rel.isEmpty() ? base : new File(base, rel)).getAbsolutePath();
    }
}
