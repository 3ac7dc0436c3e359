/*
 * The document is typed Object, so readers must cast it themselves.
 */
package q2;

/** A download's record: the document its bytes are written to (a DocumentFile). */
public class FileInfo {
    public Object document;
}
