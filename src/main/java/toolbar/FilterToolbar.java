/*
 * A horizontal LinearLayout that inflates its layout into itself and keeps the sort SpinnerView
 * and the ContentTypeFilterView found there. Screens reach both controls through the getters and
 * hide either one with the visibility setters.
 */
package toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cz.gallator.app.v3.view.ContentTypeFilterView;
import cz.gallator.app.v3.view.SpinnerView;
import cz.gallator.store.gp.R;

/** Bar under the app bar with the sort selector and the content-type filter. */
public class FilterToolbar extends LinearLayout {
    public SpinnerView sortSpinner;
    public ContentTypeFilterView contentTypeFilter;

    public FilterToolbar(Context context) {
        this(context, null);
    }

    public FilterToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The layout is inflated with this view as parent, so the findViewById calls below only
        // work after it; an id missing from the layout leaves its field null.
        inflate(context, R.layout.v3_view_filter_toolbar, this);
        sortSpinner = findViewById(R.id.sort_spinner);
        contentTypeFilter = findViewById(R.id.content_type_filter);
    }

    public void setContentTypeFilterVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden control gives up its space in the row.
        contentTypeFilter.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public ContentTypeFilterView getContentTypeFilterView() {
        return contentTypeFilter;
    }

    public SpinnerView getSortSpinnerView() {
        return sortSpinner;
    }

    public void setSortSpinnerViewVisible(boolean visible) {
        sortSpinner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
