/*
 * Lists trashed files through FileListAdapter, overriding only header detection and the source
 * string.
 */
package app.trash;

import android.app.Activity;

import cz.gallator.app.utils.views.recycler.GallatorRecyclerView;

import files.FileListAdapter;

import model.DownloadItem;

import java.util.List;

public class TrashAdapter extends FileListAdapter<DownloadItem, TrashFragment> {

    @Override
    public boolean isHeader(int position) {
        // Position 0 is a header only when hasHeader is set; every other position is an item.
        return hasHeader && position == 0;
    }

    public TrashAdapter(Activity activity, TrashFragment context, GallatorRecyclerView recyclerView, List<DownloadItem> dataSet) {
        super(activity, context, recyclerView, dataSet);
    }

    @Override
    public String getSource() {
        return "trash";
    }
}
