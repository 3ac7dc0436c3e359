// Stand-in for com.bumptech.glide.load.engine.Resource: a handle to a loaded resource
package com.bumptech.glide.load.engine;

public interface Resource<Z> {
    Z get();
}
