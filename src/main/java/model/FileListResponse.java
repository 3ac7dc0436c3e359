/*
 * Holds one batch's file list; items starts as an empty list, and each entry wraps one file.
 */
package model;

import java.util.ArrayList;
import java.util.List;

/** One upload batch's files, from GET private/{batchId}/file-list. */
public class FileListResponse {
    public List<Entry> items = new ArrayList<>();

    public static class Entry {
        public DownloadItem file;
    }
}
