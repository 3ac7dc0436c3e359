/*
 * A Button with a pill-shaped outline and elevation whose setVisibility is overridden to animate.
 * A hide slides it down by its height plus twice its bottom padding and then applies the real
 * visibility, and a show slides it back to zero offset. The hiding flag marks a slide-out in
 * progress, so a show during it can cancel and reverse it.
 */
package cz.gallator.app.v3.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;

/**
 * Round floating button (its word beside its picture) that slides out below its parent when hidden and back in when shown.
 */
public class ScrollAwareFloatingActionButton extends Button {
    public boolean hiding = false;

    public ScrollAwareFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6dp in pixels, so density 2.0 gives 12px.
        setElevation(6 * getResources().getDisplayMetrics().density);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The corner radius is half the height, so the ends are semicircles. Clipping to
                // this outline also clips the content.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / 2f);
            }
        });
        setClipToOutline(true);
    }

    @Override
    public void setVisibility(int visibility) {
        // A height of 56 and a bottom padding of 8 give a slide distance of 72px.
        int distance = getHeight() + getPaddingBottom() * 2;
        // Before attachment, or before layout when height and padding are 0, there is nothing to
        // animate, so the visibility applies at once.
        if (!isAttachedToWindow() || distance == 0) {
            super.setVisibility(visibility);
            return;
        }
        if (visibility == VISIBLE) {
            if (getVisibility() != VISIBLE || hiding) {
                hiding = false;
                animate().cancel();
                // Only a fully hidden button jumps down first. A button caught mid-slide reverses
                // from its current offset.
                if (getVisibility() != VISIBLE) {
                    setTranslationY(distance);
                }
                super.setVisibility(VISIBLE);
                animate().translationY(0).setDuration(200).start();
            }
        } else if (getVisibility() == VISIBLE && !hiding) {
            hiding = true;
            final int target = visibility;
            animate().translationY(distance).setDuration(200).withEndAction(() -> {
                // A show during the slide clears hiding, so this end action then leaves the
                // visibility alone.
                if (hiding) {
                    hiding = false;
                    ScrollAwareFloatingActionButton.super.setVisibility(target);
                }
            }).start();
        } else if (!hiding) {
            // A button that is already hidden gets the new value directly, for example GONE to
            // INVISIBLE. A second hide during a slide is ignored, so the first call's target wins.
            super.setVisibility(visibility);
        }
    }
}
