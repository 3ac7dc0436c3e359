// Stand-in for the impression store's after-write lambda: caches the list just written
package inapp;

import inappproto.ImpressionList;
import maybe.Just;
import reactive.Listener;

public class StoreWrite implements Listener {
    final DataStore store;
    final ImpressionList written;

    public StoreWrite(DataStore store, ImpressionList written, int tag) {
        this.store = store;
        this.written = written;
    }

    @Override
    public void run() {
        store.cached = new Just<>(written);
    }
}
