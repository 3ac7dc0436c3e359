// Stand-in for com.faltenreich.skeletonlayout.SkeletonLayout under the name the layouts give it
package skeleton;

import android.content.Context;
import android.util.AttributeSet;

import com.faltenreich.skeletonlayout.SkeletonLayout;

public class SkeletonView extends SkeletonLayout {
    public SkeletonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
