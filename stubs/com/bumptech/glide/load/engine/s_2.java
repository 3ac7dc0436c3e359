// Stand-in for com.bumptech.glide.load.engine.Resource (shrunk s): a handle to a loaded resource
package com.bumptech.glide.load.engine;

public interface s_2<Z> {
    Z get();
}
