/*
 * One row is inflated and then bound to each folder in turn. bind stores the owning adapter and
 * the folder, so the click and drag handlers, which receive this row, can reach them. The action
 * button opens the row's actions on click through ViewClickHandler. On long click it starts a drag
 * of the row through FileListRow.dragStarter, which uses a MultiTypeListener on this row to build
 * the drag bitmap.
 */
package cz.gallator.app.v3.myfiles;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.binding.MultiTypeListener;
import app.ui.clicks.ViewClickHandler;
import cz.gallator.app.v3.pub.FileListRow;
import cz.gallator.store.gp.R;
import files.FileListAdapter;
import model.Folder;

/** A folder row: icon, name, its folder and file counts, and the action button. */
public class FolderListRow extends FrameLayout {
    public FileListAdapter owner;
    public Folder folder;
    public ImageView icon;
    public TextView nameView;
    public TextView descriptionView;
    public View actionButton;

    public FolderListRow(Context context) {
        super(context);
        inflate(context, R.layout.v3_row_folder, this);
        icon = findViewById(R.id.icon);
        nameView = findViewById(R.id.name);
        descriptionView = findViewById(R.id.description);
        actionButton = findViewById(R.id.action_button);
        actionButton.setOnClickListener(new ViewClickHandler(this));
        actionButton.setOnLongClickListener(FileListRow.dragStarter(this, new MultiTypeListener(this)));
    }

    public void bind(FileListAdapter owner, Folder folder, boolean checked) {
        this.owner = owner;
        this.folder = folder;
        nameView.setText(folder.name);
        // The ".." entry has no counts and no actions.
        boolean back = "back-button".equals(folder.type);
        icon.setImageResource(back ? R.drawable.ic_vector_arrow_up : R.drawable.v3_ic_vector_folder_nobg);
        // The format string receives the folder count first and then the file count.
        descriptionView.setText(back ? "" : getResources().getString(R.string.folder_counts, folder.folderCount, folder.fileCount));
        actionButton.setVisibility(back ? GONE : VISIBLE);
        // Checked rows get a translucent blue tint. Unchecked rows clear the background, so a
        // rebound row never keeps an earlier tint.
        setBackgroundColor(checked ? 0x332196F3 : 0);
    }
}
