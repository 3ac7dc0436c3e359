// Stand-in for com.google.protobuf.MapFieldLite: a message's map field
package com.google.protobuf;

import java.util.LinkedHashMap;
import java.util.Objects;

public class MapFieldLite<K, V> extends LinkedHashMap<K, V> {
    transient boolean immutable;

    public void makeImmutable() {
        immutable = true;
    }

    @Override
    public V put(K key, V value) {
        if (immutable) throw new UnsupportedOperationException();
        return super.put(Objects.requireNonNull(key), Objects.requireNonNull(value));
    }
}
