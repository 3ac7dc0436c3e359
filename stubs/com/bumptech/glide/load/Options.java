// Stand-in for com.bumptech.glide.load.Options
package com.bumptech.glide.load;

public final class Options {
}
