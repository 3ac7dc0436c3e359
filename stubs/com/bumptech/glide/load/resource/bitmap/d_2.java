// Stand-in for com.bumptech.glide.load.resource.bitmap.BitmapResource (shrunk d); only ResourceHolder kind 4, which nothing builds, makes one
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public class d_2 {
    public d_2(Bitmap bitmap, f2.c_2 pool) {
    }
}
