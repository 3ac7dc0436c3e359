/*
 * Builds a bottom sheet of a file's actions. The caller first fills actions and calls setFile().
 * show() then builds a MenuSheetDialog: a header for the file, with an unlock button for locked
 * files, followed by the action rows. Provider lets a host answer RowActionMenu's generic
 * showRowActions request with this sheet.
 */
package menu;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import callbacks.SelectionCallback;
import contextmenu.RowActionMenu;
import filemenu.FileMenu;
import cz.gallator.store.gp.R;
import model.DownloadItem;
import sheet.MenuSheetDialog;

/** Bottom sheet of a file's actions under a header with the file; actions sorted by order. */
public class FileActionSheet {

    /**
     * An entry of FileMenu, typed for this sheet's list; FileMenu.addRows turns each one into a
     * row.
     */
    public static class Action extends FileMenu.Entry {
        public Action(int iconRes, int titleRes, View.OnClickListener listener) {
            super(iconRes, titleRes, listener);
        }
    }

    public interface HeaderCallback {
        void onUnlockRequested(Activity activity, DownloadItem item);

        void onCleared(Activity activity, DownloadItem item);
    }

    public interface Listener {
    }

    public interface Provider extends RowActionMenu.Host {
        void showActions(Activity activity, View anchor, Object item, Listener listener);

        @Override
        default void showRowActions(Activity activity, View anchor, Object item, SelectionCallback callback) {
            // Passing the SelectionCallback here as a Listener compiles only because
            // SelectionCallback is also a Listener.
            showActions(activity, anchor, item, callback);
        }
    }

    public final List<Action> actions = new ArrayList<>();
    /**
     * Set by setFile(); while null, show() builds no header.
     */
    public DownloadItem file;
    public HeaderCallback headerCallback;

    /**
     * Only file and callback are stored; show() reads both when it builds the header.
     */
    public void setFile(Activity activity, DownloadItem file, int mode, HeaderCallback callback) {
        this.file = file;
        this.headerCallback = callback;
    }

    public MenuSheetDialog show(final Activity activity, Listener listener) {
        final MenuSheetDialog dialog = new MenuSheetDialog(activity);
        if (file != null) {
            LinearLayout header = new LinearLayout(activity);
            header.setOrientation(LinearLayout.VERTICAL);
            header.addView(FileMenu.header(activity, file));
            // The unlock button appears only for a locked file with a callback set; it closes the
            // sheet before asking the callback to unlock.
            if (file.locked && headerCallback != null) {
                Button unlock = new Button(activity);
                unlock.setText(R.string.unlock);
                unlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        headerCallback.onUnlockRequested(activity, file);
                    }
                });
                header.addView(unlock);
            } else if (headerCallback != null && (file.getThumbnailUrl() == null || file.getThumbnailUrl().isEmpty())) {
                // Nothing to preview: the row drops any preview it still shows.
                headerCallback.onCleared(activity, file);
            }
            dialog.addHeader(header);
        }
        // Rows are added after the header in the list's current order.
        FileMenu.addRows(dialog, actions);
        dialog.show();
        return dialog;
    }
}
