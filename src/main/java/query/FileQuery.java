/*
 * Holds a file listing's filters and paging. The defaults are 50 per page, offset 0 and
 * folder-only scope.
 */
package query;

public class FileQuery {
    public String sort;
    public String contentType;
    public String query;
    public String folderPath;
    public int offset;
    public int pageSize = 50;
    /** 0 = the folder only, -1 = search in all folders. */
    public int scope;

    public FileQuery() {
    }
}
