/*
 * Loads a downsampled bitmap for an image view on a two-thread pool and hands it back on the main
 * thread through a listener. load sizes the target from the view and remembers the view's current
 * drawable. A worker then decodes twice: once for bounds only, once with a power-of-two sample
 * size. The result reaches the listener only if the view still holds the same drawable, so a
 * recycled view never gets another file's thumbnail. Failures are logged and the listener is not
 * called.
 */
package images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import logging.ErrorLogger;

/**
 * Decodes small thumbnails of local images off the main thread for the file chooser.
 */
public final class ThumbnailLoader {
    /**
     * At most two decodes run at once; further requests wait in the pool's queue.
     */
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** uri is a decoded file:// (or content) string; the listener gets that exact string back. */
    public static void load(Context context, final String uri, final ImageView imageView, final SimpleImageLoadingListener listener) {
        // The worker keeps the application context rather than the caller's context, falling back
        // to the given one when there is none.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        float density = app.getResources().getDisplayMetrics().density;
        // Views not laid out yet are treated as a 64dp icon.
        final int width = imageView.getWidth() > 0 ? imageView.getWidth() : (int) (64 * density);
        // At density 3, a view not yet laid out gives 192 by 192 pixels.
        final int height = imageView.getHeight() > 0 ? imageView.getHeight() : (int) (64 * density);
        // The chooser sets the type icon just before each request, so the drawable marks the view's
        // latest request: once it changed, the view was given another file and the result is stale.
        final Drawable requested = imageView.getDrawable();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // Bounds pass: fills outWidth and outHeight without allocating pixels, so its
                    // return value is not needed.
                    decode(app, uri, options);
                    int sample = 1;
                    // Doubles the sample while the next halving still covers the target in both
                    // dimensions. A 4000 by 3000 image for 192 by 192 stops at sample 8, because
                    // at 16 the height would be 187, under 192. The decoded bitmap is then about
                    // 500 by 375.
                    while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                        sample *= 2;
                    }
                    // Fresh options, so inJustDecodeBounds is false again and the sample size is
                    // the only setting.
                    options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                    final Bitmap bitmap = decode(app, uri, options);
                    if (bitmap == null) {
                        ErrorLogger.log("GallatorAPP", "Thumbnail not decodable: " + uri);
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // Identity check against the drawable seen at request time; if the
                            // drawable changed, the bitmap is dropped.
                            if (imageView.getDrawable() == requested) {
                                listener.onLoadingComplete(uri, imageView, bitmap);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as an unreadable stream, is only logged, and the listener
                    // is never called.
                    ErrorLogger.log(e);
                }
            }
        });
    }

    public static Bitmap decode(Context context, String uri, BitmapFactory.Options options) throws Exception {
        if (uri.startsWith("file://")) {
            // The string is already decoded, so it is used as a path, not parsed as a Uri again.
            return BitmapFactory.decodeFile(uri.substring("file://".length()), options);
        }
        // try-with-resources closes the stream after decoding, even when decoding throws.
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri))) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
