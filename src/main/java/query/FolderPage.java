/*
 * Wraps a listing's total count, set by the constructor.
 */
package query;

public class FolderPage {
    public int total;

    public FolderPage(int total) {
        this.total = total;
    }
}
