package list;

/**
 * Row model shown by RowAdapter.
 */
public interface RowItem {
}
