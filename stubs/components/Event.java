// Stand-in for com.google.firebase.inject.Provider: what a deferred component's callbacks receive
package components;

public interface Event<T> {
}
