// Stand-in for io.reactivex.internal.util.OpenHashSet: a set in keys, null slots free
package hd;

import java.util.Arrays;

public final class DisposableArray<T> {
    public Object[] keys;

    public DisposableArray(int capacity) {
        keys = new Object[Math.max(16, capacity)];
    }

    public boolean add(T value) {
        int free = -1;
        // This is a linear scan, whereas the library hashes into the key array and grows it before
        // it fills.
        for (int i = 0; i < keys.length; i++) {
            if (value.equals(keys[i])) return false;
            if (keys[i] == null && free < 0) free = i;
        }
        if (free < 0) {
            free = keys.length;
            keys = Arrays.copyOf(keys, free * 2);
        }
        keys[free] = value;
        return true;
    }

    public boolean remove(T value) {
        for (int i = 0; i < keys.length; i++) {
            if (value.equals(keys[i])) {
                keys[i] = null;
                return true;
            }
        }
        return false;
    }
}
