// Stand-in for com.faltenreich.skeletonlayout.SkeletonLayout under the name a layout gives it
package loading;

import android.content.Context;
import android.util.AttributeSet;

import com.faltenreich.skeletonlayout.SkeletonLayout;

public class LoadingSkeleton extends SkeletonLayout {
    public LoadingSkeleton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
