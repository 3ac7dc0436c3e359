// Stand-in for com.faltenreich.skeletonlayout.SkeletonLayout: the same layout under the readable showSkeleton name
package loading;

import android.content.Context;
import android.util.AttributeSet;

import com.faltenreich.skeletonlayout.SkeletonLayout;

public class LoadingSkeleton extends SkeletonLayout {
    public LoadingSkeleton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showSkeleton() {
        b();
    }
}
