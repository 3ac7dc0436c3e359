// Stand-in for io.reactivex.internal.util.OpenHashSet: open-addressing set, power-of-two table
package hd;

public final class DisposableArray<T> {
    public Object[] keys;
    int size;

    public DisposableArray(int capacity) {
        keys = new Object[Integer.highestOneBit(Math.max(16, capacity) - 1) << 1];
    }

    static int slot(Object o, int mask) {
        int h = o.hashCode() * 0x9E3779B9;
        return (h ^ (h >>> 16)) & mask;
    }

    public boolean add(T value) {
        Object[] k = keys;
        int mask = k.length - 1;
        int i = slot(value, mask);
        for (; k[i] != null; i = (i + 1) & mask) {
            if (k[i].equals(value)) return false;
        }
        k[i] = value;
        if (++size >= k.length * 3 / 4) rehash();
        return true;
    }

    public boolean remove(T value) {
        Object[] k = keys;
        int mask = k.length - 1;
        for (int i = slot(value, mask); k[i] != null; i = (i + 1) & mask) {
            if (k[i].equals(value)) {
                removeAt(i, k, mask);
                return true;
            }
        }
        return false;
    }

    // Shifts later entries of the probe run back so lookups never stop at the freed slot.
    void removeAt(int pos, Object[] k, int mask) {
        size--;
        for (;;) {
            int last = pos;
            Object cur;
            for (pos = (pos + 1) & mask; ; pos = (pos + 1) & mask) {
                cur = k[pos];
                if (cur == null) {
                    k[last] = null;
                    return;
                }
                int s = slot(cur, mask);
                if (last <= pos ? (last >= s || s > pos) : (last >= s && s > pos)) break;
            }
            k[last] = cur;
        }
    }

    void rehash() {
        Object[] old = keys;
        Object[] k = new Object[old.length << 1];
        int mask = k.length - 1;
        for (Object o : old) {
            if (o == null) continue;
            int i = slot(o, mask);
            while (k[i] != null) i = (i + 1) & mask;
            k[i] = o;
        }
        keys = k;
    }
}
