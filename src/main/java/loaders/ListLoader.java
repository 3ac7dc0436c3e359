package loaders;

import data.DataItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of DataItem records; an item whose write succeeded is put back through update()
 * on the main thread.
 */
public class ListLoader extends Loader {
    public final List<DataItem> items = new ArrayList<>();

    public void update(DataItem item) {
        int i = items.indexOf(item);
        if (i >= 0) {
            items.set(i, item);
        } else {
            items.add(item);
        }
        notifyListeners(items);
    }
}
