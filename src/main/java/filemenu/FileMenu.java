/*
 * Builds a list of Entry rows and shows them in a MenuSheetDialog, sorted by their order value. A
 * header with the file's name and size goes on top. setup adds the download rows; callers may add
 * their own entries to the list before show.
 */
package filemenu;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cz.gallator.store.gp.R;
import model.DownloadItem;
import sheet.MenuSheetDialog;
import ui.Navigator;

/** The file detail's more-menu: download entries from setup plus the caller's, by order. */
public class FileMenu {

    public static class Entry {
        public final int iconRes;
        public final int titleRes;
        public final View.OnClickListener listener;
        /**
         * An entry left at the default order of 0 sorts before the fast (1.0) and resume (2.0)
         * rows.
         */
        public float order;

        public Entry(int iconRes, int titleRes, View.OnClickListener listener) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.listener = listener;
        }
    }

    public interface Listener {
        void onFastDownload(Activity activity, DownloadItem item);

        void onContinueDownload(Activity activity, DownloadItem item);
    }

    /**
     * Never cleared here, so each setup call appends its rows again.
     */
    public final List<Entry> entries = new ArrayList<>();
    public DownloadItem item;

    public FileMenu() {
    }

    /**
     * With a null item or listener, item is still stored, so show adds a header only if item is
     * non-null, and no download rows are added.
     */
    public void setup(final Activity activity, final DownloadItem item, int mode, final Listener listener) {
        this.item = item;
        if (item == null || listener == null) {
            return;
        }
        Entry fast = new Entry(R.drawable.v3_ic_vector_cloud_download, R.string.download_fast, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFastDownload(activity, item);
            }
        });
        // Fast download always comes first among the setup rows; the resume row, when present,
        // follows at 2.0.
        fast.order = 1.0f;
        entries.add(fast);
        // A paused download can be continued.
        if (activity != null && item.getStatus(activity) == 6014) {
            Entry resume = new Entry(R.drawable.ic_vector_resume, R.string.resume, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onContinueDownload(activity, item);
                }
            });
            resume.order = 2.0f;
            entries.add(resume);
        }
    }

    public MenuSheetDialog show(Activity activity, DialogInterface.OnDismissListener onClose) {
        MenuSheetDialog dialog = new MenuSheetDialog(activity);
        // Without an item the sheet shows only the rows.
        if (item != null) {
            dialog.addHeader(header(activity, item));
        }
        addRows(dialog, entries);
        dialog.setOnDismissListener(onClose);
        dialog.show();
        return dialog;
    }

    /** The file's name and size, as sheet header. */
    public static TextView header(Activity activity, DownloadItem item) {
        TextView header = new TextView(activity);
        header.setText(item.name + "\n" + Navigator.formatSize(item.size));
        // 16 dp in pixels, truncated: a density of 2.0 gives 32 px on every side.
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        return header;
    }

    /** Adds the entries as rows, by order. */
    public static void addRows(MenuSheetDialog dialog, List<? extends Entry> entries) {
        // Sorting a copy keeps the caller's list in insertion order.
        List<Entry> sorted = new ArrayList<>(entries);
        Collections.sort(sorted, new Comparator<Entry>() {
            @Override
            public int compare(Entry a, Entry b) {
                // Collections.sort is stable, so entries with equal order keep the order they were
                // added in.
                return Float.compare(a.order, b.order);
            }
        });
        for (Entry entry : sorted) {
            dialog.addRow(entry.iconRes, entry.titleRes, entry.listener);
        }
    }
}
