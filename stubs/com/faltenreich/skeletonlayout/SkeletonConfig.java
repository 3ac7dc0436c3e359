// Stand-in for com.faltenreich.skeletonlayout.SkeletonConfig: the skeleton's look, built from a context
package com.faltenreich.skeletonlayout;

import android.content.Context;

public class SkeletonConfig {
    public static final Companion Companion = new Companion();

    public int maskColor = 0xFFE0E0E0;
    public float maskCornerRadius;
    public boolean showShimmer = true;
    public int shimmerColor = 0xFFD5D5D5;
    public long shimmerDurationInMillis = 2000;
    public int shimmerAngle;

    public static final class Companion {
        public SkeletonConfig create(Context context) {
            SkeletonConfig c = new SkeletonConfig();
            c.maskCornerRadius = 8 * context.getResources().getDisplayMetrics().density;
            return c;
        }
    }
}
