/*
 * Wraps a download's output DocumentFile in the inherited untyped document field and adds two
 * flags, both false until set.
 */
package records;

import androidx.documentfile.provider.DocumentFile;
import q2.FileInfo;

/**
 * Output document of a download record, with what insertDownloadRecord found in the existing row.
 */
public class DownloadFile extends FileInfo {
    /** The existing row was already complete (6010). */
    public boolean stateMatched;
    /** The existing row was reset to 6008. */
    public boolean recordUpdated;

    public DownloadFile(DocumentFile document) {
        this.document = document;
    }
}
