package q2;

/** A download's record: the document its bytes are written to (a w0.a_2). */
public class FileInfo {
    public Object document;
}
