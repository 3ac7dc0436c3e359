// Stand-in for com.bumptech.glide.load.resource.bitmap.BitmapResource (shrunk d): a bitmap from a pool
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.s_2;

public class d_2 implements s_2<Bitmap> {
    final Bitmap bitmap;

    public d_2(Bitmap bitmap, f2.c_2 pool) {
        if (bitmap == null) throw new NullPointerException("Bitmap must not be null");
        this.bitmap = bitmap;
    }

    @Override
    public Bitmap get() {
        return bitmap;
    }
}
