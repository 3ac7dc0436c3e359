package cz.gallator.app.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cz.gallator.app.utils.prefs.Prefs;

/** Banner ad container; close() hides it, drops the loaded ad and remembers when it was closed. */
public class BBAdView extends FrameLayout {

    public BBAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void close() {
        setVisibility(GONE);
        removeAllViews();
        Prefs.putLong(getContext(), "Gallator_adClosedAt", System.currentTimeMillis());
    }
}
