/*
 * Holds the offset and total count that come back with one page.
 */
package paging;

/**
 * Paging info returned with a page: loadedCount is the offset of that page.
 */
public class PageResult {
    public int loadedCount;
    public int totalCount;
}
