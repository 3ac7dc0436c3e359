/*
 * Extends FileListAdapter and turns on its header row. For the HEADER type it reuses the
 * fragment's one breadcrumbs view; every other type goes to the base class.
 */
package files;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cz.gallator.app.utils.views.recycler.GallatorRecyclerView;
import cz.gallator.app.v3.myfiles.MyFilesFragment;

import java.util.List;

import menu.ItemMenu;

/**
 * The My Files list: the fragment's breadcrumb trail as the header row, then folders, files and
 * the load-more footer. Row menu buttons reach host (the fragment) through ItemMenu.Host.showRowActions.
 */
public class DefaultFileListAdapter extends FileListAdapter<Object, MyFilesFragment> {
    public DefaultFileListAdapter(ItemMenu.Host host, FragmentActivity activity, MyFilesFragment fragment, GallatorRecyclerView recyclerView, List<Object> items) {
        super(activity, fragment, recyclerView, items);
        // Set after super returns, so the base constructor itself runs without a header.
        hasHeader = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != HEADER) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // There is only one breadcrumbs view, so every header holder wraps that same view.
        View trail = fragment.breadcrumbs;
        // A View can have only one parent. The view is detached from its old container first;
        // adding it again would otherwise throw.
        if (trail.getParent() != null) {
            ((ViewGroup) trail.getParent()).removeView(trail);
        }
        // The holder class is anonymous because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(trail) {
        };
    }
}
