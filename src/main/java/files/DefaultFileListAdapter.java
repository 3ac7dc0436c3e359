package files;

import androidx.fragment.app.FragmentActivity;

import cz.gallator.app.utils.views.recycler.GallatorRecyclerView;
import cz.gallator.app.v3.myfiles.MyFilesFragment;

import java.util.List;

import menu.ItemMenu;

/**
 * The My Files list: folders, files and the load-more footer. Row menu buttons reach host (the
 * fragment) through ItemMenu.Host.showRowActions.
 */
public class DefaultFileListAdapter extends FileListAdapter<Object, MyFilesFragment> {
    public final ItemMenu.Host host;

    public DefaultFileListAdapter(ItemMenu.Host host, FragmentActivity activity, MyFilesFragment fragment, GallatorRecyclerView recyclerView, List<Object> items) {
        super(activity, fragment, recyclerView, items);
        this.host = host;
    }
}
