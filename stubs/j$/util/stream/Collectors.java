// Stand-in for the desugared-library bridge j$.util.stream.Collectors: the JDK collectors
package j$.util.stream;

import java.util.List;
import java.util.stream.Collector;

public final class Collectors {
    public static <T> Collector<T, ?, List<T>> toList() {
        return java.util.stream.Collectors.toList();
    }
}
