/*
 * Marker interface that adds nothing to ValueConsumer.
 */
package core;

import functional.ValueConsumer;

public interface ValueCallback<T> extends ValueConsumer<T> {
}
