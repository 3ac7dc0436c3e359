/*
 * Image view that shows a skeleton placeholder while a remote image loads through the universal
 * image loader. The first loadImage call creates the skeleton with the app's style, and later
 * calls reuse it. A load shows the skeleton and then swaps back to the real view. It swaps back
 * when the bitmap arrives or when loading fails, and on failure it sets a fallback drawable. A
 * completion for a different URI restarts the load of the requested one.
 */
package cz.gallator.app.utils.views.skeleton;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonConfig;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;

import utils.AppUtils;

import cz.gallator.store.gp.R;

import com.nostra13.universalimageloader.core.assist.FailReason;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import logging.ErrorLogger;

import text.StringUtils;

public class GallatorImageViewSkeleton extends AppCompatImageView {

    public GallatorImageViewSkeleton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Uses the outline drawable as background and clips content to it, with center-crop scaling;
     * returns this so calls can be chained with loadImage.
     */
    public GallatorImageViewSkeleton applyOutlineStyle() {
        setBackgroundResource(R.drawable.v3_image_outline);
        setClipToOutline(true);
        setScaleType(ScaleType.CENTER_CROP);
        return this;
    }

    /**
     * Created lazily on the first loadImage call and kept for later loads of this view.
     */
    public Skeleton skeletonLoader;

    public GallatorImageViewSkeleton loadImage(final String url) {
        final Context context = getContext();
        if (skeletonLoader == null) {
            final Skeleton loader = SkeletonLayoutUtils.createSkeleton(
                    this,
                    SkeletonConfig.Companion.create(getContext()));
            AppUtils.applySkeletonStyle(context, loader);
            skeletonLoader = loader;
        }
        // For a null or empty URL the skeleton is created but not shown, and the current image
        // stays as it is.
        if (!StringUtils.isEmpty(url)) {
            if (skeletonLoader != null) {
                skeletonLoader.showSkeleton();
                final SimpleImageLoadingListener listener =
                        new SimpleImageLoadingListener(8) {

                            @Override
                            public void onLoadingFailed(final String imageUri, final View view,
                                                        final FailReason failReason) {
                                // On failure the skeleton is hidden and the default thumbnail
                                // resource takes its place.
                                skeletonLoader.showOriginal();
                                setImageResource(R.drawable.userthumb);
                            }

                            @Override
                            public void onLoadingComplete(final String imageUri, final View view,
                                                          final Bitmap loadedImage) {
                                try {
                                    // The bitmap is applied only if the finished URI matches the
                                    // URL this listener was created for; otherwise loading of that
                                    // URL starts again.
                                    if (imageUri != null && imageUri.equals(url)) {
                                        setImageBitmap(loadedImage);
                                        skeletonLoader.showOriginal();
                                    } else {
                                        loadImage(url);
                                    }
                                } catch (final Exception e) {
                                    // Exceptions raised while applying the bitmap or restarting
                                    // the load are logged rather than rethrown.
                                    ErrorLogger.logException(e);
                                }
                            }
                        };
                // The view is wrapped in ImageViewAware so the loader can display into it and
                // report back to the listener.
                ImageLoader.getInstance(context).displayImage(url, new ImageViewAware(this), null, listener, null);
            }
        }
        return this;
    }

}
