/*
 * Turns the loaded sorted file list into rows, with a fixed parent-directory row at position 0
 * ahead of the entries. The chooser's isSelectable picks each row type, and binding keeps the
 * chooser's selectedHolders and checkboxes in step with selectedFiles.
 */
package cz.gallator.app.v3.filechooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import cz.gallator.store.gp.R;

import java.io.File;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ChooserCallbacks chooser;
    public SortedList<File> files = null;

    public FileListAdapter(final ChooserCallbacks call) {
        chooser = call;
    }

    @Override
    public int getItemCount() {
        // No list yet means no rows at all; otherwise there is one extra row for "..". Example:
        // three files give four rows, and position 2 shows files.get(1).
        if (files == null)
            return 0;
        return 1 + files.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Types: 0 is the parent row, 2 a selectable entry, 1 a plain entry. onCreateViewHolder
        // maps them back to holders.
        if (position == 0)
            return 0;
        else {
            File target = files.get(position - 1);
            return ((FileChooserBase) chooser).isSelectable(target) ? 2 : 1;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (position == 0) {
            // Parent directory item
            ((FileChooserBase.ParentDirHolder) holder).nameView.setText("..");
        } else {
            File f = files.get(position - 1);
            FileChooserBase chooserBase = (FileChooserBase) chooser;
            FileChooserBase.FileItemHolder itemHolder = (FileChooserBase.FileItemHolder) holder;
            itemHolder.bind(f);
            // A recycled holder may have been tracked for another file. So each bind adds it to or
            // removes it from selectedHolders and sets its checkbox from selectedFiles.
            if (chooserBase.isSelectable(f)) {
                if (chooserBase.selectedFiles.contains(f)) {
                    FileChooserBase.SelectableFileHolder selectable = (FileChooserBase.SelectableFileHolder) itemHolder;
                    chooserBase.selectedHolders.add(selectable);
                    selectable.checkBox.setChecked(true);
                } else {
                    chooserBase.selectedHolders.remove(itemHolder);
                    ((FileChooserBase.SelectableFileHolder) itemHolder).checkBox.setChecked(false);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup root,
                                                      final int type) {
        FileChooserBase chooserBase = (FileChooserBase) chooser;
        // All three holder kinds share one row layout; each holder hides or shows the parts it
        // needs.
        View view = LayoutInflater.from(chooserBase).inflate(R.layout.activity_file_chooser_row, root, false);
        return type != 0 ? type != 2 ? chooserBase.new FileItemHolder(view) : chooserBase.new SelectableFileHolder(view) : chooserBase.new ParentDirHolder(view);
    }
}
