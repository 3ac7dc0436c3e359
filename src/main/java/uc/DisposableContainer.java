/*
 * Declares one operation that removes a Disposable item and reports success as a boolean.
 */
package uc;

import app.disposable.Disposable;

// RxJava's DisposableContainer; it lives with the app because it takes the app's Disposable.
public interface DisposableContainer {
    boolean delete(Disposable item);
}
