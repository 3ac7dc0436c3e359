// Stand-in for com.google.firebase.inject.Deferred: a component that may become available later
package components;

public interface Deferral<T> {
    interface Callback<T> {
        void onEvent(Event<T> event);
    }
}
