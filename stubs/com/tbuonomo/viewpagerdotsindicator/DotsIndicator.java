// Stand-in for com.tbuonomo.viewpagerdotsindicator.DotsIndicator: one dot per pager page, the current one highlighted
package com.tbuonomo.viewpagerdotsindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

public class DotsIndicator extends LinearLayout {
    ViewPager pager;

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        viewPager.addOnPageChangeListener(p -> refresh());
        refresh();
    }

    void refresh() {
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        while (getChildCount() > count) removeViewAt(getChildCount() - 1);
        while (getChildCount() < count) {
            final int page = getChildCount();
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dot.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(dot, lp);
        }
        for (int i = 0; i < count; i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The colors are fixed here, whereas the library takes dot and selected-dot colors
            // from the view's XML attributes, which this stub never reads.
            d.setColor(i == pager.getCurrentItem() ? 0xFF3F51B5 : 0xFFBDBDBD);
            getChildAt(i).setBackground(d);
        }
    }
}
