/*
 * App bar of the home screen that finds its search view and tab bar among its inflated children,
 * so callers can reach them through the getters. Both fields are null until onFinishInflate has
 * run.
 */
package cz.gallator.app.v3.homepage;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

import cz.gallator.app.v3.view.SearchQueryView;
import cz.gallator.store.gp.R;

public class HomepageAppBarLayout extends AppBarLayout {
    public SearchQueryView searchQueryView;
    public HomepageTabLayout tabsView;

    public HomepageAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchQueryView getSearchQueryView() {
        return searchQueryView;
    }

    public HomepageTabLayout getTabsView() {
        return tabsView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Looks up the whole view tree under this layout; an id that is not there leaves the field
        // null.
        searchQueryView = findViewById(R.id.search);
        tabsView = findViewById(R.id.tabs);
    }
}
