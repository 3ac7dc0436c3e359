// Stand-in for com.bumptech.glide.load.EncodeStrategy: what an encoder writes to the disk cache
package com.bumptech.glide.load;

public enum EncodeStrategy {
    SOURCE, TRANSFORMED, NONE
}
