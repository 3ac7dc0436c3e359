// Stand-in for com.faltenreich.skeletonlayout.SkeletonLayout as inflated in layouts: show() masks the children, hide() reveals them
package skeleton;

import android.content.Context;
import android.util.AttributeSet;

import com.faltenreich.skeletonlayout.SkeletonLayout;

public class SkeletonView extends SkeletonLayout {
    public SkeletonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        start();
    }

    public void hide() {
        stop();
    }
}
