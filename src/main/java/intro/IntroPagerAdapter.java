/*
 * Supplies the intro pager's pages as plain inflated views, one per entry of three parallel
 * resource arrays.
 */
package intro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import cz.gallator.store.gp.R;

/**
 * The two intro pages (illustration, title, text); GuideClickListener opens the login form after
 * the last one.
 */
public class IntroPagerAdapter extends PagerAdapter {
    /**
     * IMAGES, TITLES and TEXTS are read by the same index, and getCount uses IMAGES.length, so the
     * three arrays must stay the same length.
     */
    public static final int[] IMAGES = {R.drawable.intro_files, R.drawable.intro_download};
    public static final int[] TITLES = {R.string.intro_title_files, R.string.intro_title_download};
    public static final int[] TEXTS = {R.string.intro_text_files, R.string.intro_text_download};

    // Pages are plain views, so the fragment manager the guide passes is not needed.
    public IntroPagerAdapter(FragmentManager fragmentManager) {
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, so the page can be filled first and then added to the
        // container explicitly.
        View page = LayoutInflater.from(container.getContext()).inflate(R.layout.intro_page, container, false);
        ((ImageView) page.findViewById(R.id.intro_image)).setImageResource(IMAGES[position]);
        ((TextView) page.findViewById(R.id.intro_title)).setText(TITLES[position]);
        ((TextView) page.findViewById(R.id.intro_text)).setText(TEXTS[position]);
        container.addView(page);
        // The page view itself is the key object. That is why isViewFromObject compares by
        // identity and destroyItem casts it back to a View.
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
