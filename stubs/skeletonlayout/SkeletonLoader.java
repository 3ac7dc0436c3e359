// Stand-in for com.faltenreich.skeletonlayout.Skeleton: shows or hides a placeholder mask over a view
package skeletonlayout;

public interface SkeletonLoader {
    void start();

    void stop();
}
