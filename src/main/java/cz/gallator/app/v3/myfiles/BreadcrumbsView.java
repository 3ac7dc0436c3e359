/*
 * Keeps the trail as a list of folders and rebuilds one TextView per folder after every change.
 * setFolder either appends a folder or cuts the trail back to an entry with the same path, so
 * going up or jumping to an earlier crumb keeps the trail consistent. reset empties it. After each
 * rebuild the view scrolls to its right end so the current folder stays visible.
 */
package cz.gallator.app.v3.myfiles;

import android.content.Context;
import android.text.TextUtils;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.gallator.store.gp.R;

import model.Folder;

import java.util.ArrayList;
import java.util.List;

/** The folder trail root › … › current; tapping a crumb reports its folder. */
public class BreadcrumbsView extends HorizontalScrollView {
    /**
     * Index 0 is the first folder added, and the last entry is the current folder.
     */
    public final List<Folder> folders = new ArrayList<>();
    public final LinearLayout trail;
    public OnFolderClickListener listener;

    public interface OnFolderClickListener {
        void onFolderClick(Folder folder);
    }

    public BreadcrumbsView(Context context) {
        super(context);
        trail = new LinearLayout(context);
        addView(trail);
    }

    /** Appends folder, or cuts the trail back to it when it is already there. */
    public void setFolder(Folder folder) {
        for (int i = 0; i < folders.size(); i++) {
            // Entries are matched by path with TextUtils.equals, so two null paths also match. For
            // example, with the trail A, B, C, setFolder(B) clears B and C and then appends the
            // new B, giving A, B.
            if (TextUtils.equals(folders.get(i).path, folder.path)) {
                folders.subList(i, folders.size()).clear();
                break;
            }
        }
        folders.add(folder);
        render();
    }

    public void reset() {
        folders.clear();
        render();
    }

    public void setOnFolderClickListener(OnFolderClickListener listener) {
        this.listener = listener;
    }

    void render() {
        trail.removeAllViews();
        for (int i = 0; i < folders.size(); i++) {
            final Folder folder = folders.get(i);
            TextView crumb = new TextView(getContext());
            String name = folder.isRoot() ? getContext().getString(R.string.root_folder) : folder.name;
            // Only crumbs after the first get the separator.
            crumb.setText(i == 0 ? name : " › " + name);
            // The padding is in pixels, not dp.
            crumb.setPadding(8, 8, 8, 8);
            crumb.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onFolderClick(folder);
                }
            });
            trail.addView(crumb);
        }
        // Posted because the new crumbs are not laid out yet, and scrolling at once would use the
        // old width.
        post(() -> fullScroll(FOCUS_RIGHT));
    }
}
