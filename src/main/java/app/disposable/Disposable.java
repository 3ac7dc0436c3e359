/*
 * Contract for releasing a held resource through one call.
 */
package app.disposable;

/**
 * A releasable resource; dispose() may be called any number of times.
 */
public interface Disposable {

    void dispose();

}
