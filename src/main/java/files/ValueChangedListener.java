/*
 * Adapts a value callback to a MultiTypeRunnable: every accept runs the stored binding once and
 * drops the value passed in.
 */
package files;

import app.dispatch.MultiTypeRunnable;

import functional.ValueConsumer;

/**
 * Value callback of the sort spinner (kind 0) and the content-type filter (kind 1). Both views
 * store the new value before calling back, so the binding applies the whole filter from them and
 * reloads the folder.
 */
public final class ValueChangedListener implements ValueConsumer<String> {
    public final MultiTypeRunnable binding;

    public ValueChangedListener(MultiTypeRunnable binding, int kind) {
        this.binding = binding;
    }

    @Override
    public void accept(String value) {
        binding.run();
    }
}
