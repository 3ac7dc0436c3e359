/*
 * Builds a bottom sheet of a file's or folder's actions. The caller fills entries, may call open()
 * to set a file header, then calls show(). The header shows the name and formatted size. In header
 * modes 2 and up it also has download and cancel buttons that close the sheet and report to
 * Callback. Host lets a screen answer RowActionMenu's generic showRowActions with this menu.
 */
package menu;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import callbacks.SelectionCallback;
import contextmenu.RowActionMenu;
import cz.gallator.store.gp.R;
import model.DownloadItem;
import sheet.MenuSheetDialog;
import ui.Navigator;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with a file's (or folder's) actions, sorted by weight, under an optional file
 * header.
 */
public class ItemMenu {

    /**
     * An item of RowActionMenu typed for this menu; RowActionMenu.addRows renders each one.
     */
    public static class Entry extends RowActionMenu.Item {
        public Entry(int iconRes, int titleRes, View.OnClickListener listener) {
            super(iconRes, titleRes, listener);
        }
    }

    public interface Callback {
        void onConfirm(Activity activity, DownloadItem file);

        void onCancel(Activity activity, DownloadItem file);
    }

    public interface Listener {
    }

    public interface Host extends RowActionMenu.Host {
        void showItemMenu(Activity activity, View anchor, Object item, Listener listener);

        @Override
        default void showRowActions(Activity activity, View anchor, Object item, SelectionCallback callback) {
            // The SelectionCallback is passed on as a Listener, which compiles only because it is
            // one.
            showItemMenu(activity, anchor, item, callback);
        }
    }

    /**
     * Rows are added in this list's order after any header.
     */
    public final List<Entry> entries = new ArrayList<>();
    public DownloadItem file;
    /**
     * 0 and 1 show only the name and size; any value of 2 or more adds the two buttons.
     */
    public int headerMode;
    /**
     * Read when a header button is clicked, not when it is built.
     */
    public Callback callback;

    public ItemMenu() {
    }

    /** Sets the file header; mode 2 adds its confirm (download) and cancel buttons. */
    public void open(Activity activity, DownloadItem file, int headerMode, Callback callback) {
        this.file = file;
        this.headerMode = headerMode;
        this.callback = callback;
    }

    public MenuSheetDialog show(final Activity activity, Listener listener) {
        final MenuSheetDialog dialog = new MenuSheetDialog(activity);
        if (file != null) {
            LinearLayout header = new LinearLayout(activity);
            header.setOrientation(LinearLayout.VERTICAL);
            TextView name = new TextView(activity);
            name.setText(file.name);
            header.addView(name);
            TextView size = new TextView(activity);
            size.setText(Navigator.formatSize(file.size));
            header.addView(size);
            // The buttons need a callback; with a null callback, mode 2 shows only name and size.
            if (headerMode >= 2 && callback != null) {
                // Confirm uses the download label and reports through onConfirm; the second button
                // reports through onCancel.
                header.addView(headerButton(activity, dialog, R.string.download, true));
                header.addView(headerButton(activity, dialog, R.string.cancel, false));
            }
            dialog.addHeader(header);
        }
        RowActionMenu.addRows(dialog, entries);
        dialog.show();
        return dialog;
    }

    public Button headerButton(final Activity activity, final MenuSheetDialog dialog, int textRes, final boolean confirm) {
        Button button = new Button(activity);
        button.setText(textRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet closes before the callback runs, for both buttons.
                dialog.dismiss();
                if (confirm) {
                    callback.onConfirm(activity, file);
                } else {
                    callback.onCancel(activity, file);
                }
            }
        });
        return button;
    }
}
