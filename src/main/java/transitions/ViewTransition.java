/*
 * Both capture passes record each view's on-screen rectangle under BOUNDS. createAnimator then
 * keeps only root views that exist at the start alone or at the end alone. It computes the scale
 * and offset that map the view's own rectangle onto the anchor card, and animates between that and
 * identity. The card's bounds are measured again at animation time while it is attached and laid
 * out, with the constructor's snapshot as fallback.
 */
package transitions;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Rect;
import android.transition.TransitionValues;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;

/**
 * Fragment transition anchored on the tapped card: an appearing detail view grows from the card's
 * on-screen bounds to its own; a disappearing one shrinks back onto the card.
 */
public class ViewTransition extends Transition {
    public static final String BOUNDS = "transitions:ViewTransition:bounds";
    public final View anchor;
    public final Rect anchorBounds;

    public ViewTransition(View anchor) {
        this.anchor = anchor;
        // Taken now, while the tapped card is surely on screen.
        this.anchorBounds = screenBounds(anchor);
    }

    public static Rect screenBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    public void capture(TransitionValues values) {
        values.values.put(BOUNDS, screenBounds(values.view));
    }

    @Override
    public void captureStartValues(TransitionValues values) {
        capture(values);
    }

    @Override
    public void captureEndValues(TransitionValues values) {
        capture(values);
    }

    @Override
    public Animator createAnimator(final ViewGroup sceneRoot, TransitionValues start, TransitionValues end) {
        // Missing start values mean the view is new in this scene and enters; otherwise, given the
        // check below, it is leaving.
        final boolean entering = start == null;
        TransitionValues values = entering ? end : start;
        // Only the fragment's root view is animated (added to sceneRoot, or removed and so without
        // a parent); its children move with it.
        if (values == null || (start != null && end != null) || values.view.getParent() != (entering ? sceneRoot : null)) {
            // Views with both start and end values, and views that are not the fragment root, get
            // no animator.
            return null;
        }
        final View view = values.view;
        Rect target = (Rect) values.values.get(BOUNDS);
        // A detached or unmeasured card would report wrong bounds, so the snapshot taken at
        // construction is used instead.
        Rect card = anchor.isAttachedToWindow() && anchor.getWidth() > 0 ? screenBounds(anchor) : anchorBounds;
        // Zero-sized rectangles would divide by zero or collapse the view, so no animation runs.
        if (target == null || target.width() <= 0 || target.height() <= 0 || card.width() <= 0) {
            return null;
        }
        // Example: a card 200×100 at (50,300) and a target 1000×2000 at (0,0) give sx=0.2,
        // sy=0.05, dx=50, dy=300, so the entering view starts at the card's size and position.
        float sx = (float) card.width() / target.width();
        float sy = (float) card.height() / target.height();
        float dx = card.left - target.left;
        float dy = card.top - target.top;
        // A pivot at the top-left corner makes scale and translation agree: shifted by dx, the
        // left edge sits on card.left, and scaling by sx around that edge gives exactly
        // card.width.
        view.setPivotX(0);
        view.setPivotY(0);
        if (!entering) {
            // The removed view is gone from the hierarchy; it is drawn in the overlay meanwhile.
            sceneRoot.getOverlay().add(view);
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, entering ? sx : 1f, entering ? 1f : sx),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, entering ? sy : 1f, entering ? 1f : sy),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, entering ? dx : 0f, entering ? 0f : dx),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, entering ? dy : 0f, entering ? 0f : dy));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // End also fires on cancel, so the view is always returned to identity and not
                // left scaled or shifted.
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setTranslationX(0f);
                view.setTranslationY(0f);
                if (!entering) {
                    // The overlay entry is removed afterwards; otherwise the shrunk view would
                    // stay drawn over the scene.
                    sceneRoot.getOverlay().remove(view);
                }
            }
        });
        return animator;
    }
}
