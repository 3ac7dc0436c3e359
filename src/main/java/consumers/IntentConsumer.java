/*
 * Generic single-method consumer of a value.
 */
package consumers;

public interface IntentConsumer<T> {
    void accept(T value);
}
