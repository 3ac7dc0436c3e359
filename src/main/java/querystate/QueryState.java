package querystate;

import state.FilterState;

/**
 * Carries the "my files" queries between fragment switches: first = FileQuery, second =
 * FolderQuery, both null until saved.
 */
public class QueryState extends FilterState {
    public final int slots;
    public Object first;
    public Object second;

    public QueryState(int slots) {
        this.slots = slots;
    }
}
