// Stand-in for com.bumptech.glide.load.EncodeStrategy (shrunk c): what an encoder writes to the disk cache
package com.bumptech.glide.load;

public enum c_2 {
    SOURCE, TRANSFORMED, NONE
}
