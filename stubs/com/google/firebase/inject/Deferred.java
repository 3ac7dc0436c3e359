// Stand-in for com.google.firebase.inject.Deferred: a component that may become available later
package com.google.firebase.inject;

import com.google.firebase.inject.Provider;

public interface Deferred<T> {
    interface Callback<T> {
        void onEvent(Provider<T> event);
    }
}
