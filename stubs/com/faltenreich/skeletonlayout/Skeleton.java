// Stand-in for com.faltenreich.skeletonlayout.Skeleton: shows or hides a placeholder mask over a view
package com.faltenreich.skeletonlayout;

public interface Skeleton {
    void showSkeleton();

    void showOriginal();
}
