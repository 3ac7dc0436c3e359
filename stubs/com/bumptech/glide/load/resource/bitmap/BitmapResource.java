// Stand-in for com.bumptech.glide.load.resource.bitmap.BitmapResource; only ResourceHolder kind 4, which nothing builds, makes one
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class BitmapResource {
    /**
     * Keeps neither argument, unlike Glide's, which rejects null.
     */
    public BitmapResource(Bitmap bitmap, BitmapPool pool) {
    }
}
