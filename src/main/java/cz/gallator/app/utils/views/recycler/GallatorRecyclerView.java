/*
 * Recycler view that adds no behaviour of its own and passes context and XML attributes to
 * BaseRecyclerView.
 */
package cz.gallator.app.utils.views.recycler;

import android.content.Context;
import android.util.AttributeSet;

import recyclerwidgets.BaseRecyclerView;

public class GallatorRecyclerView extends BaseRecyclerView {

    public GallatorRecyclerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
