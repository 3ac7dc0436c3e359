// Stand-in for com.google.firebase.components.OptionalProvider: its handler while nobody waits
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;

public class OptionalProvider {
    // Nobody waits on the component yet, so the event is dropped.
    public static final Deferred.Callback<Object> NOOP = event -> {
    };
}
