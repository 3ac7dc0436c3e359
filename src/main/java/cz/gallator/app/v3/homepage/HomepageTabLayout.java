/*
 * Tab bar of the home screen that gives each tab except the last an end margin after inflation,
 * and selects a tab by index.
 */
package cz.gallator.app.v3.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

public class HomepageTabLayout extends TabLayout {
    public HomepageTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        final int endMargin = 40;
        // Stops before the last tab, so the final tab gets no end margin.
        for (int i = 0; i < getTabCount() - 1; ++i) {
            // The first child of a TabLayout is the strip that holds the tab views.
            final ViewGroup mainView = (ViewGroup) this.getChildAt(0);
            final View view = mainView.getChildAt(i);

            final ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            // 40 is divided by the screen density and cast to int: a density of 2 gives 20 px, and
            // a density of 3 gives 13 px.
            p.setMargins(0, 0, ((int) (endMargin / getContext().getResources().getDisplayMetrics().density)), 0);

            view.requestLayout();
        }
    }

    public void setTabSelected(int index) {
        final Tab tab = this.getTabAt(index);
        // An index outside the tabs gives a null tab, and nothing is selected.
        if (tab == null) {
            return;
        }
        this.selectTab(tab, true);
    }
}
