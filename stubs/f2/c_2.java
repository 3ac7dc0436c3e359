// Stand-in for com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool (shrunk f2.c): takes bitmaps back for reuse
package f2;

import android.graphics.Bitmap;

public interface c_2 {
    void put(Bitmap bitmap);
}
