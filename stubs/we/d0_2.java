// Stand-in for the image loader's simple listener (shrunk we.d0): e() receives each loaded bitmap
package we;

import android.graphics.Bitmap;
import android.view.View;

import imagelisteners.LoadingListener;

public abstract class d0_2 extends LoadingListener {
    public d0_2(int kind) {
        super(kind);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        e(imageUri, view, loadedImage);
    }

    public void e(String imageUri, View view, Bitmap loadedImage) {
    }
}
