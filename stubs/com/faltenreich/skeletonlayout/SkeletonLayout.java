// Stand-in for com.faltenreich.skeletonlayout.SkeletonLayout: covers its children with rounded grey placeholders while shown
package com.faltenreich.skeletonlayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SkeletonLayout extends FrameLayout implements Skeleton {
    public int maskColor = 0xFFE0E0E0;
    public float maskCornerRadius;
    public boolean showShimmer = true;
    public int shimmerColor = 0xFFD5D5D5;
    public long shimmerDurationInMillis = 2000;
    public int shimmerAngle;
    boolean showing;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final RectF rect = new RectF();
    final Matrix matrix = new Matrix();

    public SkeletonLayout(Context context) {
        this(context, null);
    }

    public SkeletonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskCornerRadius = 8 * getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    @Override
    public void showSkeleton() {
        showing = true;
        invalidate();
    }

    @Override
    public void showOriginal() {
        showing = false;
        paint.setShader(null);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!showing) return;
        paint.setShader(null);
        paint.setColor(maskColor);
        if (showShimmer && getWidth() > 0) {
            // a light band sweeping across the mask
            float w = getWidth();
            LinearGradient g = new LinearGradient(0, 0, w / 2, 0, new int[]{maskColor, shimmerColor, maskColor}, null, Shader.TileMode.CLAMP);
            float f = (SystemClock.uptimeMillis() % Math.max(1, shimmerDurationInMillis)) / (float) Math.max(1, shimmerDurationInMillis);
            matrix.setRotate(shimmerAngle);
            matrix.postTranslate(-w / 2 + f * w * 1.5f, 0);
            g.setLocalMatrix(matrix);
            paint.setShader(g);
            postInvalidateOnAnimation();
        }
        // Masks only the bounds of each visible direct child, whereas the library's layout walks
        // into child groups and masks each nested view on its own.
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() != VISIBLE) continue;
            rect.set(c.getLeft(), c.getTop(), c.getRight(), c.getBottom());
            canvas.drawRoundRect(rect, maskCornerRadius, maskCornerRadius, paint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return showing || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return showing || super.onTouchEvent(event);
    }
}
