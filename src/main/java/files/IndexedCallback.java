/*
 * Routes MyFilesFragment's UI events back into the fragment. FAB visibility, search state,
 * breadcrumb clicks, row clicks and selection changes each call one fragment method. The largest
 * part serves the multiselect bar: it gathers the checked files and folders through the fragment,
 * builds one id list from file ids and folder paths, and runs move, remove or rename on it. One
 * instance can serve every role, since the constructor keeps only the fragment and each method
 * does one fixed thing. Done is the shared callback base for bulk operations.
 */
package files;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.clicks.ViewClickHandler;
import base.OpenFileCallback;
import cz.gallator.app.v3.activity.GallatorFragmentActivity;
import cz.gallator.app.v3.myfiles.BreadcrumbsView;
import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.app.v3.view.FabScrollListener;
import cz.gallator.app.v3.view.MultiselectLayout;
import cz.gallator.app.v3.view.SearchQueryView;
import cz.gallator.store.gp.R;
import env.AppEnvironment;
import model.ApiError;
import model.DownloadItem;
import model.Folder;
import recycler.ItemClickSupport;
import screens.ActivityProvider;
import services.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * MyFilesFragment's callbacks in one class; index picks the role: 0 FAB visibility, 1 search bar
 * state, 2 breadcrumb, 3 multiselect action, 9 row click, 10 long click, 11 check, 12 selection.
 */
public final class IndexedCallback implements FabScrollListener.Callback, SearchQueryView.SearchActiveCallback,
        BreadcrumbsView.OnFolderClickListener, MultiselectLayout.OnActionClickListener, ItemClickSupport.OnItemClickListener,
        ItemClickSupport.OnItemLongClickListener, ItemClickSupport.OnSelectionChangedListener, FileListAdapter.OnItemCheckedListener {
    public final MyFilesFragment fragment;

    public IndexedCallback(MyFilesFragment fragment, int index) {
        this.fragment = fragment;
    }

    @Override
    public void onFabVisibility(int visibility) {
        fragment.updateUploadButton(visibility);
    }

    @Override
    public void onSearchActive(boolean active) {
        fragment.setTabsVisible(!active);
        if (fragment.filterToolbar != null) {
            // The content-type filter shows only outside favorites mode, and then only while
            // search is active or a content type is already chosen. That way a filter that is set
            // stays visible and can be changed.
            fragment.filterToolbar.setContentTypeFilterVisible(!fragment.favoritesMode && (active || fragment.fileQuery.contentType != null));
        }
    }

    @Override
    public void onFolderClick(Folder folder) {
        fragment.openFolder(folder.path);
    }

    @Override
    public boolean onActionClick(int titleRes, SparseBooleanArray checked, List items) {
        final FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        // Select all only marks rows; the bar then refreshes through the adapter's selection
        // callbacks.
        if (titleRes == R.string.select_all) {
            fragment.adapter.selectAll();
            return false;
        }
        final List<DownloadItem> files = new ArrayList<>();
        List<Folder> folders = new ArrayList<>();
        // Nothing is done when collectSelectedItems returns false.
        if (!fragment.collectSelectedItems(files, folders)) {
            return false;
        }
        // Files contribute their ids and folders their paths, all in one list sent to the file
        // service.
        final List<String> ids = ServiceRegistry.ids(files);
        for (Folder folder : folders) {
            ids.add(folder.path);
        }
        final ServiceRegistry.FileService service = ServiceRegistry.get(activity).fileService;
        if (titleRes == R.string.move) {
            // The picker opens at the current folder. Because ids holds every selected folder
            // path, picking any selected folder as the target is ignored.
            MyFilesFragment.showSelectFolderDialog(activity, fragment.getCurrentFolderPath(), new MyFilesFragment.SelectFolderDialog.FolderSelectedListener() {
                @Override
                public void onFolderSelected(Folder target) {
                    // A folder cannot go into itself.
                    if (target == null || target.path == null || ids.contains(target.path)) {
                        return;
                    }
                    // Only after success is the selection cleared and ON_MOVED told about the
                    // moved files; folders are not passed on to it.
                    service.move(ids, target.path, new Done(activity) {
                        @Override
                        public void onSuccess(Integer moved) {
                            fragment.clearSelection();
                            AppEnvironment.ON_MOVED.onDone(activity, files, null);
                        }
                    });
                }
            }, null);
        } else if (titleRes == R.string.remove) {
            // Remove goes to the service with no confirmation here. After success the selection is
            // cleared before ON_DELETED runs.
            service.remove(ids, new Done(activity) {
                @Override
                public void onSuccess(Integer removed) {
                    fragment.clearSelection();
                    // this is the Done instance, passed as its own ActivityProvider.
                    AppEnvironment.ON_DELETED.onDone(activity, files, new ViewClickHandler(this));
                }
            });
        } else if (titleRes == R.string.rename && ids.size() == 1) {
            // Rename applies only when exactly one item is checked: a lone folder goes to
            // FolderActionListener and a lone file to ItemActionListener, both with action 0.
            // Neither reads the view, so null is passed.
            if (files.isEmpty()) {
                new FolderActionListener(fragment, folders.get(0), 0).onClick(null);
            } else {
                new ItemActionListener(fragment, files.get(0), 0).onClick(null);
            }
            // The selection ends as soon as the rename dialog opens, not after the rename
            // finishes.
            fragment.clearSelection();
        }
        return false;
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, Object item, boolean isLongClick) {
        Activity activity = fragment.getActivity();
        if (item instanceof Folder) {
            Folder folder = (Folder) item;
            // A folder of type back-button loads the parent of the current folder with true
            // instead of opening itself. Nothing happens if there is no current folder.
            if ("back-button".equals(folder.type)) {
                if (fragment.currentFolder != null) {
                    fragment.loadFolder(fragment.currentFolder.parentPath, true);
                }
            } else {
                fragment.openFolder(folder.path);
            }
        } else if (item instanceof DownloadItem && activity != null) {
            DownloadItem file = (DownloadItem) item;
            // Files need a live activity; folders do not. A locked file goes to the unlock helper
            // with an OpenFileCallback. Other files open directly, and the cast requires the host
            // to be a GallatorFragmentActivity.
            if (file.locked) {
                fragment.unlockHelper.unlock(activity, file, new OpenFileCallback(fragment, file, view, "my_files"));
            } else {
                file.open((GallatorFragmentActivity) activity, view, null, "my_files");
            }
        }
    }

    @Override
    public boolean onItemLongClick(RecyclerView recyclerView, View view, int position, Object item) {
        fragment.updateMultiselectMenu();
        // Returning true marks the long click handled, and the adapter passes that answer back to
        // the row view.
        return true;
    }

    @Override
    public void onItemChecked(int position, boolean checked) {
        fragment.updateMultiselectMenu();
    }

    @Override
    public void onSelectionChanged(RecyclerView recyclerView) {
        fragment.updateMultiselectMenu();
    }

    /** Success is up to the caller; a failure shows the server's message. */
    public abstract static class Done implements ServiceRegistry.Callback<Integer>, ActivityProvider {
        /**
         * Fixed at construction; both error display and getHostActivity use this instance.
         */
        public final Activity activity;

        public Done(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getHostActivity() {
            return activity;
        }

        @Override
        public void onError(ApiError error) {
            // Shows nothing while the activity is finishing.
            ItemActionListener.showError(activity, error);
        }
    }
}
