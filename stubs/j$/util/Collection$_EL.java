// Stand-in for the desugared-library bridge j$.util.Collection$-EL: Collection.stream()
package j$.util;

import java.util.Collection;
import java.util.stream.Stream;

public final class Collection$_EL {
    public static <E> Stream<E> stream(Collection<E> c) {
        return c.stream();
    }
}
