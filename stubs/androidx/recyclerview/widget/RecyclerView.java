// Stand-in for androidx.recyclerview.widget.RecyclerView: a list view that creates, binds and reuses item views from its Adapter
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    Adapter adapter;
    LayoutManager layout;
    final Recycler recycler = new Recycler();
    final State state = new State();
    final ArrayList<OnScrollListener> scrollListeners = new ArrayList<>();
    final int slop;
    float lastY;
    boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        // only an optimisation hint: every change lays the list out again anyway
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        recycler.recycleAll();
        layout = layoutManager;
        if (layoutManager != null) layoutManager.rv = this;
        relayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) this.adapter.views.remove(this);
        recycler.recycleAll();
        recycler.pool.clear();
        this.adapter = adapter;
        if (adapter != null) adapter.views.add(this);
        relayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    @Override
    public void scrollBy(int x, int y) {
        // Only the vertical part is used and x is ignored even when nonzero, unlike androidx,
        // which also scrolls horizontally when the layout manager can.
        if (layout == null || y == 0) return;
        int done = layout.scrollVerticallyBy(y);
        if (done != 0) {
            for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrolled(this, 0, done);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return layout != null && layout.canScrollVertically(direction);
    }

    void dataChanged() {
        recycler.recycleAll();
        relayout();
    }

    void relayout() {
        if (getWidth() > 0) layoutChildren();
        requestLayout();
        invalidate();
    }

    void layoutChildren() {
        state.itemCount = adapter == null ? 0 : adapter.getItemCount();
        if (layout != null) layout.onLayoutChildren(recycler, state);
    }

    void measureItem(View v) {
        LayoutParams lp = v.getLayoutParams();
        int w = getWidth() > 0 ? getWidth() : getMeasuredWidth();
        v.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
        int mode = MeasureSpec.getMode(heightSpec), size = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(width, size);
        if (mode != MeasureSpec.EXACTLY) {
            // wrap content: the items' total height, within the limit given
            int h = getPaddingTop() + getPaddingBottom();
            int n = adapter == null || layout == null ? 0 : adapter.getItemCount();
            for (int p = 0; p < n && (mode == MeasureSpec.UNSPECIFIED || h < size); p++) {
                ViewHolder holder = recycler.obtain(p);
                measureItem(holder.itemView);
                h += holder.itemView.getMeasuredHeight();
                recycler.toPool(holder);
            }
            setMeasuredDimension(width, mode == MeasureSpec.UNSPECIFIED ? h : Math.min(h, size));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e) && dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    boolean track(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(e.getY() - lastY) > slop) {
                    dragging = true;
                    lastY = e.getY();
                    scrollState(1);
                } else if (dragging) {
                    scrollBy(0, (int) (lastY - e.getY()));
                    lastY = e.getY();
                }
                break;
            default:
                // Release or cancel ends the drag at once with state 0 and no fling, unlike
                // androidx, which on release can fling and report the settling state before going
                // idle.
                if (dragging) scrollState(0);
                dragging = false;
        }
        return true;
    }

    void scrollState(int s) {
        for (OnScrollListener l : new ArrayList<>(scrollListeners)) l.onScrollStateChanged(this, s);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> views = new ArrayList<>(1);

        public abstract int getItemCount();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(views)) rv.dataChanged();
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int type;
        int position = -1;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView rv;

        public abstract void onLayoutChildren(Recycler recycler, State state);

        int scrollVerticallyBy(int dy) {
            return 0;
        }

        boolean canScrollVertically(int direction) {
            return false;
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static class State {
        int itemCount;
    }

    // Holders shown last pass are scrap until reused for the same position; the rest go to a pool by type.
    public final class Recycler {
        final SparseArray<ArrayList<ViewHolder>> pool = new SparseArray<>();
        ArrayList<ViewHolder> attached = new ArrayList<>();
        ArrayList<ViewHolder> scrap = new ArrayList<>();

        void scrapAll() {
            scrap.addAll(attached);
            attached = new ArrayList<>();
        }

        // The item view for a position, added and measured.
        public View getViewForPosition(int position) {
            for (ViewHolder h : attached) if (h.position == position) return h.itemView;
            ViewHolder holder = null;
            for (ViewHolder h : scrap) {
                if (h.position == position) {
                    holder = h;
                    break;
                }
            }
            if (holder != null) scrap.remove(holder);
            else holder = obtain(position);
            if (holder.itemView.getParent() == null) addViewInLayout(holder.itemView, -1, holder.itemView.getLayoutParams() != null
                    ? holder.itemView.getLayoutParams() : generateDefaultLayoutParams(), true);
            measureItem(holder.itemView);
            attached.add(holder);
            return holder.itemView;
        }

        // Recycles a view fetched this pass that turned out not to be visible.
        void unuse(View v) {
            for (ViewHolder h : attached) {
                if (h.itemView == v) {
                    attached.remove(h);
                    removeViewInLayout(v);
                    toPool(h);
                    return;
                }
            }
        }

        void finish() {
            for (ViewHolder h : scrap) {
                removeViewInLayout(h.itemView);
                toPool(h);
            }
            scrap.clear();
            // children follow the adapter order
            attached.sort((x, y) -> x.position - y.position);
            for (int i = 0; i < attached.size(); i++) {
                View v = attached.get(i).itemView;
                if (getChildAt(i) != v) {
                    detachViewFromParent(v);
                    attachViewToParent(v, i, v.getLayoutParams());
                }
            }
        }

        void recycleAll() {
            scrapAll();
            finish();
        }

        ViewHolder obtain(int position) {
            int type = adapter.getItemViewType(position);
            ArrayList<ViewHolder> free = pool.get(type);
            ViewHolder h = free != null && !free.isEmpty() ? free.remove(free.size() - 1) : null;
            if (h == null) {
                h = adapter.onCreateViewHolder(RecyclerView.this, type);
                h.type = type;
            }
            adapter.onBindViewHolder(h, position);
            h.position = position;
            return h;
        }

        void toPool(ViewHolder h) {
            // Each type's pool grows without limit, unlike the androidx RecycledViewPool, which
            // keeps five holders per view type by default and drops the rest.
            h.position = -1;
            ArrayList<ViewHolder> free = pool.get(h.type);
            if (free == null) pool.put(h.type, free = new ArrayList<>());
            free.add(h);
        }
    }
}
