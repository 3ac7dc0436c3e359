/*
 * open copies the URL list into the intent. onCreate reads the list back, using an empty list when
 * the extra is missing, and shows one ViewPager page per URL. Each page is a new ImageView that
 * the image loader fills asynchronously. Pages are removed rather than reused when the pager lets
 * them go. The pager starts at the requested position, and the close button is handled by a
 * ViewClickHandler on this activity.
 */
package cz.gallator.app.v3.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.ui.clicks.ViewClickHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import cz.gallator.app.activities.AppCompatActivityUT;
import cz.gallator.store.gp.R;

/** Full-screen viewer of a file's images (extra "urls"), starting at extra "position". */
public class FullscreenGalleryActivity extends AppCompatActivityUT {
    public ArrayList<String> urls;

    public static void open(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, FullscreenGalleryActivity.class);
        // The list is copied into an ArrayList because putStringArrayListExtra takes only that
        // type, so any List implementation can be passed in.
        intent.putStringArrayListExtra("urls", new ArrayList<>(urls));
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_gallery);
        urls = getIntent().getStringArrayListExtra("urls");
        // Without the extra the pager simply has zero pages, instead of failing on a null list.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        ViewPager pager = findViewById(R.id.gallery_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The object returned by instantiateItem is the page view itself, so identity is
                // the whole comparison.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The image is added to the container before loading starts, and instantiateItem
                // returns at once while the loader fills the image later.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance(container.getContext()).displayImage(urls.get(position), new ImageViewAware(image), null, null, null);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are never recycled: a page that comes back gets a new ImageView and a new
                // load.
                container.removeView((View) object);
            }
        });
        // This must come after setAdapter, because the pager has no pages to move to before that.
        // A missing extra starts at the first image.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        findViewById(R.id.close_button).setOnClickListener(new ViewClickHandler(this));
    }
}
