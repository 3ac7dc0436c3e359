// Stand-in for com.bumptech.glide.load.ResourceEncoder: writes a resource to a cache file
package com.bumptech.glide.load;

import java.io.File;

public interface ResourceEncoder {
    EncodeStrategy getEncodeStrategy(Options options);

    boolean encode(Object data, File file, Options options);
}
