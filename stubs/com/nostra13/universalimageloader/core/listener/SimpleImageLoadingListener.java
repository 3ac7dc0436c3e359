// Stand-in for com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener: no-op callbacks of one display request, on the main thread
package com.nostra13.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * The library class implements ImageLoadingListener and also has started and cancelled callbacks;
 * this stub has neither.
 */
public abstract class SimpleImageLoadingListener {
    // The caller's tag is opaque; nothing reads it.
    public SimpleImageLoadingListener(int tag) {
    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
