/*
 * Holds the RowBinder callback, which fills a row view from the RowItem at a position.
 */
package list;

import android.view.View;

/**
 * List adapter over RowItems; nothing in the app builds one, only its row binder type is used.
 */
public class RowAdapter {
    public interface RowBinder {
        void onBindRow(int position, RowItem item, View view, boolean isLoadMore);
    }
}
