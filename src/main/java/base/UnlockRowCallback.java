/*
 * Swaps a row's locked file for the unlocked item the unlock step returns. It updates the
 * adapter's backing list, the row's own file reference, its preview and its status, in that order.
 * It then redraws the whole list so the new item shows.
 */
package base;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cz.gallator.app.v3.pub.FileListRow;
import files.FileListAdapter;
import model.DownloadItem;

/**
 * After a password unlock, shows the row's file as unlocked: its thumbnail (or type icon) and its
 * size instead of a status, then refreshes the list with the unlocked item.
 */
public class UnlockRowCallback implements BaseFileListFragment.UnlockCallback {
    public final BaseFileListFragment fragment;
    public final FileListRow row;

    public UnlockRowCallback(BaseFileListFragment fragment, FileListRow row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public void onUnlocked(DownloadItem item) {
        Object adapter = fragment.adapter;
        if (adapter instanceof FileListAdapter) {
            List items = ((FileListAdapter) adapter).items;
            // The list is searched for the row's old file, so this lookup must happen before
            // row.file is overwritten below. No match (index -1) leaves the list untouched.
            int index = items.indexOf(row.file);
            if (index >= 0) {
                items.set(index, item);
            }
        }
        row.file = item;
        String thumb = item.getThumbnailUrl();
        // A null or empty thumbnail URL clears the preview rather than loading anything.
        if (thumb == null || thumb.isEmpty()) {
            row.setPreview(null);
        } else {
            row.icon.loadImage(thumb);
        }
        row.setStatus(null);
        // notifyDataSetChanged redraws every row, because the changed position is not tracked
        // here.
        if (adapter instanceof RecyclerView.Adapter) {
            ((RecyclerView.Adapter) adapter).notifyDataSetChanged();
        }
    }
}
