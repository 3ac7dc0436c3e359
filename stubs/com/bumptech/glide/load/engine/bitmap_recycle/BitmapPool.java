// Stand-in for com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface BitmapPool {
}
