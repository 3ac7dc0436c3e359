/*
 * Mutable holder of one search text, reassignable after construction.
 */
package search;

/**
 * A search query carried from the homepage (search intent or deep link) to MyFilesFragment.
 */
public class UloztoQuery {
    public String query;

    public UloztoQuery(String query) {
        this.query = query;
    }
}
