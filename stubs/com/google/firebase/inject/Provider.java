// Stand-in for com.google.firebase.inject.Provider: what a deferred component's callbacks receive
package com.google.firebase.inject;

public interface Provider<T> {
}
