// Stand-in for com.faltenreich.skeletonlayout.SkeletonConfig: the skeleton's look, built from a context
package skeletonlayout;

import android.content.Context;

public class UploadServiceHelper {
    public static final Companion Companion = new Companion();

    public int maskColor = 0xFFE0E0E0;
    public float maskCornerRadius;
    public boolean showShimmer = true;
    public int shimmerColor = 0xFFD5D5D5;
    public long shimmerDurationInMillis = 2000;
    public int shimmerAngle;

    public static final class Companion {
        public UploadServiceHelper create(Context context) {
            UploadServiceHelper c = new UploadServiceHelper();
            c.maskCornerRadius = 8 * context.getResources().getDisplayMetrics().density;
            return c;
        }
    }
}
