package loaders;

import data.DataItem;

/**
 * Holds the one DataItem of a detail view; a successful write puts it back through update() on the
 * main thread.
 */
public class DetailLoader extends Loader {
    public DataItem item;

    public void update(DataItem item) {
        this.item = item;
        notifyListeners(item);
    }
}
