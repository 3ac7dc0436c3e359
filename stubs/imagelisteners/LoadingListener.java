// Stand-in for the image loader's SimpleImageLoadingListener: no-op callbacks of one display request, on the main thread
package imagelisteners;

import android.graphics.Bitmap;
import android.view.View;

import imagefailures.LoadFailReason;

public abstract class LoadingListener {
    // The caller's tag is opaque; nothing reads it.
    public LoadingListener(int tag) {
    }

    public void onLoadingFailed(String imageUri, View view, LoadFailReason failReason) {
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
