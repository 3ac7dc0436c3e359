// Stand-in for com.google.android.material.tabs.TabLayout: a scrolling strip of tabs, one selected
package com.google.android.material.tabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {
    public static class Tab {
        public final View view;
        public int position;

        Tab(View view, int position) {
            this.view = view;
            this.position = position;
        }
    }

    final LinearLayout strip;
    final ArrayList<Tab> tabs = new ArrayList<>();
    // tabBackground and tabTextColor: state lists that set the selected tab apart
    final int tabBackground, tabTextColor;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabBackground = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "tabBackground", 0);
        tabTextColor = attrs == null ? 0 : attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "tabTextColor", 0);
        strip = new LinearLayout(context);
        super.addView(strip, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    // Children declared in XML become tabs in the strip at child 0.
    @Override
    public void addView(View child) {
        addView(child, -1, null);
    }

    @Override
    public void addView(View child, int index) {
        addView(child, index, null);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        addView(child, -1, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (strip == null) {
            super.addView(child, index, params);
            return;
        }
        // Any view becomes a tab here, while Material's TabLayout accepts only TabItem children
        // and throws otherwise.
        final Tab tab = new Tab(child, tabs.size());
        tabs.add(tab);
        strip.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        child.setOnClickListener(v -> selectTab(tab, true));
        if (tabBackground != 0) child.setBackgroundResource(tabBackground);
        if (tabTextColor != 0 && child instanceof TextView) ((TextView) child).setTextColor(getContext().getColorStateList(tabTextColor));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (!tabs.isEmpty() && getSelected() < 0) selectTab(tabs.get(0), false);
    }

    int getSelected() {
        for (Tab t : tabs) if (t.view.isSelected()) return t.position;
        return -1;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public void selectTab(Tab tab, boolean updateIndicator) {
        for (Tab t : tabs) t.view.setSelected(t == tab);
        if (tab != null) smoothScrollTo(tab.view.getLeft(), 0);
    }
}
