// Stand-in for androidx.collection.ArrayMap (shrunk a): a plain map
package androidx.collection;

import java.util.HashMap;

public class a_2<K, V> extends HashMap<K, V> {
    public a_2() {
    }
}
