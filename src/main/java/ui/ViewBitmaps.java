/*
 * Draws a view into a fresh bitmap through a Canvas, laying the view out itself first when it has
 * no size yet.
 */
package ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class ViewBitmaps {

    /** The view as it looks now, as an ARGB_8888 bitmap; a view never laid out is measured first. */
    public static Bitmap fromView(View view) {
        // A zero width or height counts as never laid out, and UNSPECIFIED lets the view take its
        // own wanted size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(unspecified, unspecified);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // createBitmap rejects a zero dimension, so each side is at least 1 and a view that still
        // measures empty gives a 1×1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
