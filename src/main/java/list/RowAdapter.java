package list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over RowItems, optionally followed by a load-more row; the binder fills each row.
 */
public class RowAdapter extends BaseAdapter {
    public interface RowBinder {
        void onBindRow(int position, RowItem item, View view, boolean isLoadMore);
    }

    public final Context context;
    public final int rowLayout;
    public final int loadMoreLayout;
    public final List<RowItem> items;
    public final RowBinder binder;
    public boolean loadMore;

    public RowAdapter(Context context, int rowLayout, int loadMoreLayout, List<RowItem> items, RowBinder binder) {
        this.context = context;
        this.rowLayout = rowLayout;
        this.loadMoreLayout = loadMoreLayout;
        this.items = items;
        this.binder = binder;
    }

    @Override
    public int getCount() {
        return items.size() + (loadMore ? 1 : 0);
    }

    @Override
    public RowItem getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < items.size() ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        boolean isLoadMore = position >= items.size();
        if (view == null) {
            view = LayoutInflater.from(context).inflate(isLoadMore ? loadMoreLayout : rowLayout, parent, false);
        }
        binder.onBindRow(position, getItem(position), view, isLoadMore);
        return view;
    }
}
