/*
 * Declares a single-method callback that receives one value of type T.
 */
package functional;

public interface ValueConsumer<T> {
    void accept(T value);
}
