package cz.gallator.app.utils.views.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.ErrorLogger;

/**
 * Bezpecny layout menazer, vyjimky vyhozene pri rozvrzeni potomku zachyti a zaloguje
 */
public class SafeLinearLayoutManager extends LinearLayoutManager {

    /**
     * Builds a vertical layout whose item order is not reversed.
     */
    public SafeLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An exception thrown while laying out children is logged and swallowed, so the layout
        // pass returns normally instead of propagating it.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
