// Stand-in for com.nostra13.universalimageloader.core.imageaware.ImageViewAware: a weakly held ImageView to show a bitmap in
package com.nostra13.universalimageloader.core.imageaware;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ImageViewAware {
    final WeakReference<ImageView> ref;

    public ImageViewAware(ImageView view) {
        ref = new WeakReference<>(view);
    }

    public ImageView getWrappedView() {
        return ref.get();
    }

    // Size to decode for: the laid-out size, else the layout size, else the screen.
    public int getWidth() {
        return size(true);
    }

    public int getHeight() {
        return size(false);
    }

    int size(boolean width) {
        ImageView v = ref.get();
        if (v == null) return 0;
        int s = width ? v.getWidth() : v.getHeight();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (s <= 0 && lp != null) s = width ? lp.width : lp.height;
        DisplayMetrics dm = v.getResources().getDisplayMetrics();
        return s > 0 ? s : width ? dm.widthPixels : dm.heightPixels;
    }
}
