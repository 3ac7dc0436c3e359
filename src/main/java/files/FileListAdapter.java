/*
 * Maps a list of folders and files onto RecyclerView rows. When a header row leads, every index
 * shifts by one, and while loading a spinner row is added at the end. Binding builds one row view
 * per type, reads the row's checked flag from the GallatorRecyclerView, and routes clicks to
 * onRowClick and onRowLongClick. All selection state lives in the recycler view's checked
 * positions. toggle, selectAll and clearSelection write those positions, rebind every row, and
 * then selectionChanged pushes the result to the MultiselectLayout and both selection listeners.
 */
package files;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cz.gallator.app.utils.views.recycler.GallatorRecyclerView;
import cz.gallator.app.v3.myfiles.FolderListRow;
import cz.gallator.app.v3.pub.FileListRow;
import cz.gallator.app.v3.view.MultiselectLayout;
import model.DownloadItem;
import model.Folder;
import recycler.ItemClickSupport;

/**
 * Rows of files (FileListRow) and folders (FolderListRow) over the screen's list, with an optional
 * header row and a loading footer. In multiselect a long click starts the selection and clicks
 * toggle rows; the checked positions live in the recycler view and drive the MultiselectLayout.
 */
public abstract class FileListAdapter<T, F> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType. HEADER and DIVIDER both reach the default branch of
     * onCreateViewHolder and get the same empty row.
     */
    static final int HEADER = 0, FOLDER = 1, FILE = 2, DIVIDER = 3, LOADING = 4;

    /** Told when one row's check toggles. */
    public interface OnItemCheckedListener {
        void onItemChecked(int position, boolean checked);
    }

    public final F fragment;
    public final GallatorRecyclerView recyclerView;
    public final List<T> items;
    /**
     * hasHeader shifts item indices by one and loading adds one footer position. Change loading
     * through setLoadingVisible so the list is redrawn.
     */
    public boolean loading, sortable, filterActive, hasHeader;
    public boolean multiselect, multiselectEnabled;
    public ItemClickSupport.OnItemClickListener itemClickListener;
    public ItemClickSupport.OnItemLongClickListener itemLongClickListener;
    /**
     * Both listeners are told on every selection change, selectionListener first.
     */
    public ItemClickSupport.OnSelectionChangedListener selectionListener, selectionChangedListener;
    public OnItemCheckedListener checkListener;
    public MultiselectLayout multiselectLayout;

    public FileListAdapter(Activity activity, F fragment, GallatorRecyclerView recyclerView, List<T> items) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
        this.items = items;
    }

    public boolean isHeader(int position) {
        return hasHeader && position == 0;
    }

    public String getSource() {
        return "my_files";
    }

    /**
     * Converts an adapter position to an index into items. With a header, position 1 is
     * items.get(0) and position 0 gives null, as does any position past the list such as the
     * loading footer.
     */
    public T getItem(int position) {
        int index = hasHeader ? position - 1 : position;
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public T getItemAt(int position) {
        return getItem(position);
    }

    @Override
    public int getItemCount() {
        // With a header, three items and loading on, this is 5: header at 0, items at 1 to 3,
        // spinner at 4.
        return items.size() + (hasHeader ? 1 : 0) + (loading ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return HEADER;
        }
        // The footer is tested before getItem because its position lies past the end of items.
        if (loading && position == getItemCount() - 1) {
            return LOADING;
        }
        T item = getItem(position);
        // Any entry that is neither a Folder nor a DownloadItem, such as a LoadMoreItem marker, is
        // drawn as a divider.
        return item instanceof Folder ? FOLDER : item instanceof DownloadItem ? FILE : DIVIDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case FOLDER:
                view = new FolderListRow(parent.getContext());
                break;
            case FILE:
                view = new FileListRow(parent.getContext());
                break;
            case LOADING:
                view = new ProgressBar(parent.getContext());
                break;
            default:
                // Header and the separator after the root's folders: a thin empty row.
                view = new View(parent.getContext());
                view.setMinimumHeight(1);
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        View view = holder.itemView;
        Object item = getItem(position);
        // The checked flag is looked up by adapter position, so it includes the header offset.
        boolean checked = getChecked().get(position);
        if (view instanceof FileListRow) {
            ((FileListRow) view).bind(this, (DownloadItem) item, checked);
        } else if (view instanceof FolderListRow) {
            ((FolderListRow) view).bind(this, (Folder) item, checked);
        } else {
            // Header, divider and spinner rows get no click handlers, so a click can never toggle
            // them.
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed at bind time. Every selection change calls
                // notifyDataSetChanged, which rebinds all rows with their current positions.
                onRowClick(v, position);
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onRowLongClick(v, position);
            }
        });
    }

    final boolean selecting() {
        // Needs at least one checked row. With nothing checked, a plain click opens the item and
        // only a long click can begin a selection.
        return (multiselect || multiselectEnabled) && getCheckedCount() > 0;
    }

    public void onRowClick(View view, int position) {
        if (selecting()) {
            toggle(position);
        } else if (itemClickListener != null) {
            itemClickListener.onItemClick(recyclerView, view, position, getItem(position), false);
        }
    }

    public boolean onRowLongClick(View view, int position) {
        // Folders of type "back-button" are not selectable.
        Object item = getItem(position);
        // In either multiselect mode a long click toggles the row, unless the row is a Folder
        // whose isStale() is true.
        if ((multiselect || multiselectEnabled) && !(item instanceof Folder && ((Folder) item).isStale())) {
            toggle(position);
        }
        // With no listener the long click counts as handled; otherwise the listener's answer goes
        // back to the view.
        return itemLongClickListener == null || itemLongClickListener.onItemLongClick(recyclerView, view, position, item);
    }

    public final SparseBooleanArray getChecked() {
        return recyclerView.getCheckedItemPositions();
    }

    public final int getCheckedCount() {
        return recyclerView.getCheckedItemCount();
    }

    public void toggle(int position) {
        // Inverts the stored flag. A position never set reads false, so the first toggle checks
        // it.
        boolean checked = !getChecked().get(position);
        recyclerView.setItemChecked(position, checked);
        // A full rebind makes every row show the new state. The per-row check callback runs next,
        // then the selection callbacks.
        notifyDataSetChanged();
        if (checkListener != null) {
            checkListener.onItemChecked(position, checked);
        }
        selectionChanged();
    }

    public void selectAll() {
        // Walks all adapter positions. Header and footer give null and dividers match neither
        // type, so only files and non-stale folders get checked. Rows already checked stay
        // checked.
        for (int i = 0; i < getItemCount(); i++) {
            Object item = getItem(i);
            if (item instanceof DownloadItem || (item instanceof Folder && !((Folder) item).isStale())) {
                recyclerView.setItemChecked(i, true);
            }
        }
        notifyDataSetChanged();
        selectionChanged();
    }

    public void clearSelection() {
        // Drops every checked position at once, so listeners get one selectionChanged call rather
        // than one per row.
        recyclerView.clearChoices();
        notifyDataSetChanged();
        selectionChanged();
    }

    final void selectionChanged() {
        if (multiselectLayout != null) {
            // The layout receives the checked adapter positions together with the unshifted items
            // list.
            multiselectLayout.setSelection(getChecked(), items);
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(recyclerView);
        }
        if (selectionChangedListener != null) {
            selectionChangedListener.onSelectionChanged(recyclerView);
        }
    }

    public void setMultiselect(MultiselectLayout layout) {
        multiselectLayout = layout;
        if (layout != null) {
            // The layout's own clear action ends the selection through this adapter, so the
            // recycler view, the rows and the listeners stay in step.
            layout.clearSelection = new Runnable() {
                @Override
                public void run() {
                    clearSelection();
                }
            };
            // Pushes the current selection right away, so a layout attached mid-selection starts
            // in sync.
            layout.setSelection(getChecked(), items);
        }
    }

    public void setMultiselectLayout(MultiselectLayout layout) {
        setMultiselect(layout);
    }

    public void setLoadingVisible(boolean visible) {
        // Redraws only when the flag flips, so repeated calls with the same value do nothing.
        if (loading != visible) {
            loading = visible;
            notifyDataSetChanged();
        }
    }

    /** After items left the list: the checked positions no longer match, so the selection ends. */
    public void refresh() {
        // This also rebinds all rows and notifies every selection listener.
        clearSelection();
    }
}
