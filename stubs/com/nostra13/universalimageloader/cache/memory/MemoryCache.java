// Stand-in for com.nostra13.universalimageloader.cache.memory.MemoryCache: get, put, remove and keys of cached bitmaps
package com.nostra13.universalimageloader.cache.memory;

import android.graphics.Bitmap;

import java.util.Collection;

public interface MemoryCache {
    Bitmap get(String key);

    boolean put(String key, Bitmap value);

    Bitmap remove(String key);

    Collection<String> keys();
}
