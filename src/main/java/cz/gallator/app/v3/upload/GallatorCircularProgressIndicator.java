/*
 * Draws the ring in two passes: first a full track oval, then either a full red oval for the
 * failed state or an arc whose sweep grows with progress. setProgress clamps the value and
 * invalidates, so onDraw only ever sees -1 to 100.
 */
package cz.gallator.app.v3.upload;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Ring whose arc follows the upload progress (0 to 100); -1 draws the failed look. */
public class GallatorCircularProgressIndicator extends View {
    public int progress;
    public final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint arc = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();

    public GallatorCircularProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share a stroke of 3 dp converted to pixels, and onDraw insets the oval by
        // half of that stroke.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        track.setStyle(Paint.Style.STROKE);
        track.setStrokeWidth(stroke);
        track.setColor(0x33000000);
        arc.setStyle(Paint.Style.STROKE);
        arc.setStrokeWidth(stroke);
        arc.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setProgress(int value) {
        // Any value below -1 becomes -1 and any value above 100 becomes 100, so setProgress(150)
        // stores 100.
        progress = value < -1 ? -1 : Math.min(value, 100);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = arc.getStrokeWidth() / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(bounds, track);
        if (progress < 0) {
            arc.setColor(Color.RED);
            canvas.drawOval(bounds, arc);
        } else if (progress > 0) {
            arc.setColor(0xFF2196F3);
            // The arc starts at the top (-90°) and sweeps clockwise 3.6° per percent, so 25 gives
            // 90°, a quarter ring.
            canvas.drawArc(bounds, -90, progress * 3.6f, false, arc);
        }
    }
}
