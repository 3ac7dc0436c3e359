/*
 * Lists the download manager's records as rows. refresh reads every entry that has an item, sorts
 * the items by name and rebuilds the row views. The fragment joins the manager's listeners in
 * onResume and leaves them in onPause, so only a resumed screen receives notices and reset events.
 * A reset triggers another refresh.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cz.gallator.app.v3.downloads.LocalFilesRow;
import cz.gallator.app.v3.downloads.v2.DownloadManager2;
import cz.gallator.store.gp.R;
import model.DownloadItem;
import ya.DownloadEntry;
import ya.DownloadEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Downloaded and downloading files from the download records; refreshed on resume and on the
 * download service's events.
 */
public class LocalFilesFragment extends BaseFragment implements DownloadEventListener {
    public LinearLayout list;
    public View emptyView;

    public LocalFilesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v3_fragment_local_files, container, false);
        setToolbar(view.findViewById(R.id.toolbar));
        setToolbarTitle(R.string.local_files);
        list = view.findViewById(R.id.local_files_list);
        emptyView = view.findViewById(R.id.empty_view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers before refreshing, so a reset that arrives right after registration still
        // leads to a refresh.
        DownloadManager2 manager = DownloadManager2.getInstance(getContext());
        if (manager != null) {
            manager.listeners.add(this);
        }
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        DownloadManager2 manager = DownloadManager2.getInstance(getContext());
        if (manager != null) {
            manager.listeners.remove(this);
        }
    }

    public void refresh() {
        DownloadManager2 manager = DownloadManager2.getInstance(getContext());
        // Before onCreateView the list is null, and without a manager there is nothing to read. In
        // either case the rows already shown stay as they are.
        if (list == null || manager == null) {
            return;
        }
        List<DownloadItem> items = new ArrayList<>();
        for (DownloadEntry entry : manager.tasksById.values()) {
            if (entry.item != null) {
                items.add(entry.item);
            }
        }
        Collections.sort(items, new Comparator<DownloadItem>() {
            @Override
            public int compare(DownloadItem a, DownloadItem b) {
                // Compares names ignoring case. String.valueOf turns a null name into the text
                // null, so such a file sorts among the names starting with n instead of throwing.
                // For example, b.zip and A.txt come out as A.txt, then b.zip.
                return String.valueOf(a.name).compareToIgnoreCase(String.valueOf(b.name));
            }
        });
        // All rows are rebuilt on each refresh instead of being updated in place.
        list.removeAllViews();
        for (DownloadItem item : items) {
            LocalFilesRow row = new LocalFilesRow(list.getContext());
            row.setItem(item);
            list.addView(row);
        }
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNotice(String storage) {
        if (getContext() != null) {
            Toast.makeText(getContext(), storage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onReset() {
        refresh();
    }
}
