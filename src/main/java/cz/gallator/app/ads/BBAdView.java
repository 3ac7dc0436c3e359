/*
 * FrameLayout container that can be inflated from XML through its two-argument constructor.
 */
package cz.gallator.app.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Banner ad container (ViewClickHandler kind 0 closes it); nothing in the app shows one. */
public class BBAdView extends FrameLayout {

    public BBAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void close() {
        throw new UnsupportedOperationException();
    }
}
