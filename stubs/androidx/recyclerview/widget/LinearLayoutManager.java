// Stand-in for androidx.recyclerview.widget.LinearLayoutManager: stacks item views top-down from the scroll position
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;
    // first visible position and its top, relative to the top padding (<= 0 once settled)
    int anchor;
    int anchorTop;
    int lastPosition = -1;
    int lastBottom;

    // Only the vertical, top-down layout is provided; the orientation arguments are accepted as given.
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    /**
     * The attributes are ignored, so orientation, reverseLayout or stackFromEnd set in a layout
     * file still give the vertical top-down layout here, unlike androidx, which reads them from
     * the attributes.
     */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        RecyclerView rv = this.rv;
        int n = state.itemCount;
        recycler.scrapAll();
        if (anchor >= n) {
            anchor = Math.max(0, n - 1);
            anchorTop = 0;
        }
        // pull earlier items in while a gap shows above the anchor
        while (anchorTop > 0 && anchor > 0) {
            anchor--;
            anchorTop -= recycler.getViewForPosition(anchor).getMeasuredHeight();
        }
        if (anchor == 0 && anchorTop > 0) anchorTop = 0;
        int top = rv.getPaddingTop(), bottom = rv.getHeight() - rv.getPaddingBottom(), left = rv.getPaddingLeft();
        int y = top + anchorTop, p = anchor;
        lastPosition = -1;
        for (; p < n && y < bottom; p++) {
            View v = recycler.getViewForPosition(p);
            int h = v.getMeasuredHeight();
            if (y + h <= top && p < n - 1) {
                // scrolled past: the next item becomes the anchor
                recycler.unuse(v);
                anchor = p + 1;
                anchorTop = y + h - top;
                y += h;
                continue;
            }
            v.layout(left, y, left + v.getMeasuredWidth(), y + h);
            y += h;
            lastPosition = p;
            lastBottom = y;
        }
        recycler.finish();
        // a gap under the last item scrolls the content back down
        if (p >= n && y < bottom && (anchor > 0 || anchorTop < 0)) {
            anchorTop += bottom - y;
            onLayoutChildren(recycler, state);
        }
    }

    @Override
    int scrollVerticallyBy(int dy) {
        int a = anchor, t = anchorTop;
        anchorTop -= dy;
        rv.layoutChildren();
        rv.invalidate();
        return a == anchor ? t - anchorTop : dy;
    }

    @Override
    boolean canScrollVertically(int direction) {
        if (direction < 0) return anchor > 0 || anchorTop < 0;
        return lastPosition >= 0 && (lastPosition < rv.state.itemCount - 1 || lastBottom > rv.getHeight() - rv.getPaddingBottom());
    }
}
