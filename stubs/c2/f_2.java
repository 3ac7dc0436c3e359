// Stand-in for com.bumptech.glide.load.ResourceEncoder (shrunk c2.f): writes a resource to a cache file
package c2;

import java.io.File;

public interface f_2 {
    com.bumptech.glide.load.c_2 i(d_2 options);

    boolean j(Object data, File file, d_2 options);
}
