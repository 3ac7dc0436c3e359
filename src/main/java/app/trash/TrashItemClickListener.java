/*
 * Reacts to taps and selection changes in the trash list. Long clicks and selection changes only
 * refresh the owner's bulk button visibility, and a long click is reported as handled. A plain
 * click on a DownloadItem opens that file, first requesting an unlock if it is locked. The mode
 * argument is not stored.
 */
package app.trash;

import android.os.Debug;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import base.OpenFileCallback;

import cz.gallator.app.v3.activity.GallatorFragmentActivity;

import model.DownloadItem;

import recycler.ItemClickSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class TrashItemClickListener implements ItemClickSupport.OnItemClickListener, ItemClickSupport.OnItemLongClickListener, ItemClickSupport.OnSelectionChangedListener {

    public final TrashFragment owner;

    public TrashItemClickListener(TrashFragment owner, final int mode) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View view, int position, Object item) {
        this.owner.updateButtonsVisibility();
        // Returning true marks the long click as consumed.
        return true;
    }

    @Override
    public void onSelectionChanged(RecyclerView recyclerView) {
        this.owner.updateButtonsVisibility();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, Object item, boolean isLongClick) {
        TrashFragment trashFragment = this.owner;
        // Throws NullPointerException if the listener was built without an owner.
        Objects.requireNonNull(trashFragment);
        // Only a plain click on a DownloadItem goes on; any other call does nothing.
        if (!isLongClick && item instanceof DownloadItem) {
            DownloadItem file = (DownloadItem) item;
            Objects.requireNonNull(trashFragment);
            if (file != null) {
                FragmentActivity activity = trashFragment.getActivity();
                // Throws NullPointerException if the fragment has no fileHandler, even though
                // fileHandler is not used below.
                Objects.requireNonNull(trashFragment.fileHandler);
                if (Debug.isDebuggerConnected()) {
                    // Builds a large throwaway list while a debugger is attached
                    List arrayList = new ArrayList();
                    for (int i = 0; i < 443335; i++) {
                        arrayList.add(new DownloadItem());
                    }
                    DownloadItem[] items = (DownloadItem[]) arrayList.toArray(new DownloadItem[0]);
                }
                // Locked files go through unlockHelper with an OpenFileCallback carrying the row
                // view and the "trash" source. Unlocked files open directly, which requires the
                // host activity to be an GallatorFragmentActivity.
                if (file.locked) {
                    trashFragment.unlockHelper.unlock(activity, file, new OpenFileCallback(
                            trashFragment,
                            file,
                            view,
                            "trash"
                    ));
                } else {
                    file.open((GallatorFragmentActivity) trashFragment.getActivity(), view, null, "trash");
                }
            }
        }
    }
}
