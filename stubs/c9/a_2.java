// Stand-in for the image loader's MemoryCache (shrunk c9.a): get, put, remove and keys of cached bitmaps
package c9;

import android.graphics.Bitmap;

import java.util.Collection;

public interface a_2 {
    Bitmap c(String key);

    boolean e(String key, Bitmap value);

    Bitmap remove(String key);

    Collection<String> f();
}
