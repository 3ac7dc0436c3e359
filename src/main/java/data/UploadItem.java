/*
 * Copies the ids into its own set when built, which drops duplicates, and answers membership
 * checks. A null collection gives an empty set, and a null id is never contained.
 */
package data;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Reply of the file-status call: the ids eligible for the fast download for free.
 */
public class UploadItem {
    public final Set<String> fileIds = new HashSet<>();

    public UploadItem(Collection<String> fileIds) {
        if (fileIds != null) {
            this.fileIds.addAll(fileIds);
        }
    }

    public boolean contains(String fileId) {
        return fileId != null && fileIds.contains(fileId);
    }
}
