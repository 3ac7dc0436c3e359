/*
 * Feeds a ViewPager one image page per entry of thumbnails, each page a skeleton image view
 * loading the entry's string form. The page view itself is the pager's key object.
 */
package app.filedetail;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

import cz.gallator.app.utils.views.skeleton.GallatorImageViewSkeleton;

/**
 * One page per thumbnail URL of the file detail's pager.
 */
public class ThumbsAdapter extends PagerAdapter {
    public final FileDetailFragment fragment;
    public final List thumbnails;

    public ThumbsAdapter(FileDetailFragment fragment, List thumbnails) {
        this.fragment = fragment;
        this.thumbnails = thumbnails;
    }

    public int size() {
        // A null list counts as no pages.
        return thumbnails == null ? 0 : thumbnails.size();
    }

    @Override
    public int getCount() {
        return size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GallatorImageViewSkeleton page = new GallatorImageViewSkeleton(container.getContext(), null);
        // String.valueOf accepts any element type; a null entry becomes "null".
        page.loadImage(String.valueOf(thumbnails.get(position))).applyOutlineStyle();
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the added view itself as its key.
        return view == object;
    }
}
