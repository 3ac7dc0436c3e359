/*
 * Keeps two untyped saved queries across fragment switches. The constructor ignores its slot
 * count.
 */
package querystate;

import state.FilterState;

/**
 * Carries the "my files" queries between fragment switches: first = FileQuery, second =
 * FolderQuery, both null until saved.
 */
public class QueryState extends FilterState {
    public Object first;
    public Object second;

    public QueryState(int slots) {
    }
}
