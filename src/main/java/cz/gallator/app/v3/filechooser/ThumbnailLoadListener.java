package cz.gallator.app.v3.filechooser;

import android.graphics.Bitmap;
import android.view.View;

import images.ThumbnailLoader;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Listener for thumbnails: the loaded bitmap is set only when it belongs to the
 * requested path, otherwise the thumbnail is requested again.
 */

public class ThumbnailLoadListener extends SimpleImageLoadingListener {
    public final FileChooserBase.FileItemHolder holder;
    public final String path;

    public ThumbnailLoadListener(final FileChooserBase.FileItemHolder currentHolder,
                                 String path) {
        super(8);
        holder = currentHolder;
        this.path = path;
    }

    /**
     * The holder may have been rebound to another file by the time this runs. A bitmap is shown
     * only for an exact string match with path. Each mismatch issues one more request for the same
     * path.
     */
    @Override
    public void onLoadingComplete(String uri, View view,
                  Bitmap loadedImage) {
        if (path.equals(uri)) {
            holder.iconView.setImageBitmap(loadedImage);
        } else {
            ThumbnailLoader.load(holder.getChooser(), path, holder.iconView, new ThumbnailLoadListener(holder, path));
        }
    }
}
