/*
 * Holds a folder listing's filters and paging. Pages default to 500 entries.
 */
package query;

public class FolderQuery {
    public String sort;
    public String query;
    public String folderPath;
    public int page;
    public int offset;
    public int pageSize = 500;

    public FolderQuery() {
    }
}
