// Stand-in for com.faltenreich.skeletonlayout.SkeletonLayoutUtils: createSkeleton wraps a view in a skeleton layout
package com.faltenreich.skeletonlayout;

import android.view.View;
import android.view.ViewGroup;


public final class SkeletonLayoutUtils {
    // The skeleton takes the view's place in its parent. A view without a parent yet is left alone (its
    // caller still adds it somewhere), so that skeleton has nothing to mask.
    public static Skeleton createSkeleton(View view, SkeletonConfig config) {
        SkeletonLayout s = new SkeletonLayout(view.getContext());
        s.maskColor = config.maskColor;
        s.maskCornerRadius = config.maskCornerRadius;
        s.showShimmer = config.showShimmer;
        s.shimmerColor = config.shimmerColor;
        s.shimmerDurationInMillis = config.shimmerDurationInMillis;
        s.shimmerAngle = config.shimmerAngle;
        // Unlike the library's createSkeleton, which puts the view inside the skeleton even when
        // it has no parent, this version leaves a parentless view outside.
        if (!(view.getParent() instanceof ViewGroup)) return s;
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int index = parent.indexOfChild(view);
        parent.removeView(view);
        s.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(s, index, lp);
        return s;
    }
}
