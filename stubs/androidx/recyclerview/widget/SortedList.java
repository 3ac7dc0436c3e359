// Stand-in for androidx.recyclerview.widget.SortedList: a list kept in comparator order
package androidx.recyclerview.widget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortedList<T> {
    final ArrayList<T> items = new ArrayList<>();
    final Comparator<? super T> comparator;

    public SortedList(Class<T> klass, Comparator<? super T> comparator) {
        this.comparator = comparator;
    }

    public int add(T item) {
        int i = Collections.binarySearch(items, item, comparator);
        if (i < 0) i = -i - 1;
        items.add(i, item);
        return i;
    }

    public int size() {
        return items.size();
    }

    public T get(int index) {
        return items.get(index);
    }
}
