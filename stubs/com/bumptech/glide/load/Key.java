// Stand-in for com.bumptech.glide.load.Key: identity of a load; implementations define equals/hashCode
package com.bumptech.glide.load;

public interface Key {
}
