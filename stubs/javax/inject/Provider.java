// Stand-in for javax.inject.Provider (as Firebase's transport runtime uses it); generic as the real one, which
// the test runner's own javax.inject also is
package javax.inject;

public interface Provider<T> {
    T get();
}
