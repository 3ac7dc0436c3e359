// Stand-in for the impression store's after-write lambda: caches the list just written
package inapp;

import inappproto.ImpressionList;
import maybe.MaybeJust;
import io.reactivex.functions.Action;
import com.google.firebase.inappmessaging.internal.ImpressionStorageClient;

public class StoreWrite implements Action {
    final ImpressionStorageClient store;
    final ImpressionList written;

    public StoreWrite(ImpressionStorageClient store, ImpressionList written, int tag) {
        this.store = store;
        this.written = written;
    }

    @Override
    public void run() {
        store.cached = new MaybeJust<>(written);
    }
}
