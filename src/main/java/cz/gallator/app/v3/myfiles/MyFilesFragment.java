/*
 * Lists the folders and then the files of one storage folder, with breadcrumbs, sorting,
 * content-type filters, search, multiselect actions and per-item menus. Arguments read in
 * onCreateView set the queries and two modes: favorites mode, and folder-picking mode used by the
 * nested SelectFolderDialog. onActivityCreated calls reloadFolder, which calls loadFolder.
 * loadFolder fetches the folder listing, rebuilds the shared items list, sets up the adapter and
 * then calls loadPage, which appends the files. The adapter shows the same items list, so every
 * change to it must be followed by an adapter refresh. The currentFolder, folderQuery and
 * fileQuery fields tie searching, paging and back navigation to the folder last loaded.
 */
package cz.gallator.app.v3.myfiles;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import services.ErrorPolicy;
import services.ServiceRegistry;

import scroll.ScrollToTopRunnable;

import callbacks.ResultCallback2;

import cz.gallator.app.login.LoginManager;
import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.app.v3.homepage.HomepageAppBarLayout;
import cz.gallator.app.v3.pub.FileListRow;
import cz.gallator.app.v3.view.ContentTypeFilterView;
import cz.gallator.app.v3.view.FabScrollListener;
import cz.gallator.app.v3.view.MultiselectLayout;
import cz.gallator.app.v3.view.ScrollAwareFloatingActionButton;
import cz.gallator.app.v3.view.SearchQueryView;
import cz.gallator.app.v3.view.SpinnerView;
import cz.gallator.store.gp.R;

import query.FileQuery;
import query.FolderPage;
import query.FolderQuery;

import model.DownloadItem;
import model.FileListing;
import model.FolderListing;
import model.Folder;
import model.ApiError;
import ea.UserInfo;

import text.StringUtils;

import logging.ErrorLogger;

import analytics.Analytics;

import tracking.EventParams;

import filters.FilterOptions;

import toolbar.FilterToolbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import files.ActionListener;
import files.DefaultFileListAdapter;
import files.DialogButtonListener;
import files.FileListAdapter;
import files.FolderActionListener;
import files.IndexedCallback;
import files.ItemActionListener;
import files.LoadMoreItem;
import files.ValueChangedListener;

import state.FilterState;

import events.ScrollEvents;

import base.BaseListFragment;
import base.RowActionListener;

import menu.ItemMenu;

import search.UloztoQuery;
import app.dispatch.MultiTypeRunnable;

public class MyFilesFragment extends BaseListFragment<FileListAdapter> implements ItemMenu.Host {

    /**
     * Starts with an empty arguments bundle. SelectFolderDialog adds its keys to this bundle
     * before attaching the fragment.
     */
    public static MyFilesFragment newInstance()
    {
        MyFilesFragment fragment = new MyFilesFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * This list is handed by reference to DefaultFileListAdapter in setupAdapter. It holds Folder
     * entries first, including the shared ".." entry, then an optional LoadMoreItem, then
     * DownloadItem files appended page by page.
     */
    public final List<Object> items = new ArrayList<>();
    public FolderPage folderPage = new FolderPage(0);
    /**
     * Replaced by each file listing result. loadPage compares its total with the next offset to
     * decide whether another page exists.
     */
    public FolderPage searchPage = new FolderPage(0);
    public ScrollAwareFloatingActionButton uploadButton;
    public final FolderQuery folderQuery = new FolderQuery();
    public final FileQuery fileQuery = new FileQuery();
    public boolean selectFolderMode = false;
    public boolean favoritesMode = false;
    public boolean ignoreState = false;
    public String folderPath;
    public String rootFolder;
    public String presetQuery;
    public Folder currentFolder;
    /**
     * Set by searchFor and cleared by the next successful file page, so each search logs a single
     * search_completed event.
     */
    public boolean searchPending = false;

    public MultiselectLayout multiselectLayout;
    public BreadcrumbsView breadcrumbs;

    public static final Set<String> folderSortKeys = new LinkedHashSet<>(Arrays.asList("name", "-name", "-created", "created"));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.v3_fragment_my_files, container, false);

        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }

        FragmentActivity activity = getActivity();

        // Sorts default to "name". A missing content type means no type filter, the same null used
        // for the "all" option.
        fileQuery.sort = bundle.getString("sortFiles", "name");
        fileQuery.contentType = bundle.getString("contentType", null);
        folderQuery.sort = bundle.getString("sortFolders", "name");

        UserInfo userInfo = LoginManager.getInstance(activity).userInfo;
        // Without user info rootFolder stays null. An empty folder path then stays empty, and
        // loadFolder returns without requesting anything.
        rootFolder = (userInfo != null) ? userInfo.rootFolder : null;
        folderPath = bundle.getString("folder");
        selectFolderMode = bundle.getBoolean("isSelectFolderDialog", false);
        favoritesMode = bundle.getBoolean("isFavorites", false);
        presetQuery = bundle.getString("presetQuery");
        fileQuery.query = presetQuery;
        folderQuery.query = presetQuery;
        onCreate(savedInstanceState);

        breadcrumbs = new BreadcrumbsView(getContext());
        breadcrumbs.setOnFolderClickListener(new IndexedCallback(this, 2));

        if (favoritesMode || selectFolderMode) {
            breadcrumbs.setVisibility(View.GONE);
        }

        // An empty folder argument means start at the account root with an empty trail. A non-root
        // folder starts its trail from a root entry. A folder equal to the root changes nothing
        // here.
        if (StringUtils.isEmpty(folderPath)) {
            folderPath = rootFolder;
            breadcrumbs.reset();
        }
        else if (!Objects.equals(folderPath, rootFolder)) {
            breadcrumbs.setFolder(Folder.root(activity));
        }

        multiselectLayout = root.findViewById(R.id.multiselect_menu);
        // Integer.MAX_VALUE places no limit on selection size. Rename has a limit of 1 and applies
        // to files and folders. In updateMultiselectMenu, selecting one file and one folder gives
        // a total of 2, which is over 1, so rename is hidden.
        multiselectLayout.addAction(R.drawable.ic_vector_select_all, R.string.select_all, Integer.MAX_VALUE);
        if (!favoritesMode) {
            // Move is not offered in favorites.
            multiselectLayout.addAction(R.drawable.ic_vector_move, R.string.move, Integer.MAX_VALUE);
        }
        multiselectLayout.addAction(R.drawable.v3_ic_vector_trash, R.string.remove, Integer.MAX_VALUE);
        multiselectLayout.addAction(R.drawable.ic_vector_rename, R.string.rename, 1, DownloadItem.class, Folder.class);
        multiselectLayout.setOnActionClickListener(new IndexedCallback(this, 3));
        multiselectLayout.setMultiselectHeaderLayout(root.findViewById(R.id.multiselect_header));

        uploadButton = root.findViewById(R.id.upload_files);
        uploadButton.setOnClickListener(new ActionListener(this, 0));

        return root;
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState)
    {
        super.onViewCreated(root, savedInstanceState);

        FilterToolbar filters = filterToolbar;
        filters.setContentTypeFilterVisible(false);
        filters.getContentTypeFilterView().setValue(fileQuery.contentType);
        filters.getSortSpinnerView().setValue(fileQuery.sort);
        // Filters carried over from another screen are offered for clearing too.
        updateClearFiltersAction(fileQuery.contentType != null || !"name".equals(fileQuery.sort));

        HomepageAppBarLayout appBar = this.appBar;
        // The folder picker hides the whole app bar. Favorites keeps the bar but hides its tabs
        // and the upload button.
        if (selectFolderMode) {
            if (appBar != null) {
                appBar.setVisibility(View.GONE);
            }
        }
        else if (favoritesMode) {
            if (appBar != null) {
                appBar.getTabsView().setVisibility(View.GONE);
            }
            updateUploadButton(View.GONE);
        }

        if (!selectFolderMode) {
            getHomepage().checkMenuItem(R.id.menu_files);
        }

        // hides and shows the upload button while the list scrolls
        ScrollAwareFloatingActionButton button = uploadButton;
        RecyclerView list = recyclerView;
        IndexedCallback scrollCallback = new IndexedCallback(this, 0);
        if (list != null) {
            list.addOnScrollListener(new FabScrollListener(button, scrollCallback));
        }
        if (appBar != null) {
            SearchQueryView searchQuery = appBar.getSearchQueryView();
            searchQuery.setQuery(presetQuery);
            searchQuery.setSearchActiveCallback(new IndexedCallback(this, 1));

            // A preset query takes priority. Without one, a query left pending on the homepage
            // activity is copied into the search box and focused. No search is run here.
            if (StringUtils.isEmpty(presetQuery)) {
                Context ctx = getContext();
                UloztoQuery cachedQuery = (ctx instanceof HomepageActivityV3) ? ((HomepageActivityV3) ctx).pendingQuery : null;
                if (cachedQuery != null && !StringUtils.isEmpty(cachedQuery.query)) {
                    searchQuery.setQuery(cachedQuery.query);
                    searchQuery.editText.requestFocus();
                }
            }
        }
    }

    /**
     * With favoritesParent false, the current folder is reloaded, or folderPath if nothing has
     * loaded yet. With true, currentFolder and the list are cleared first, so loading restarts
     * from folderPath, the folder the fragment opened with, rather than from a subfolder opened
     * since.
     */
    public void reloadFolder(final boolean favoritesParent) {
        loader.cancel(1);
        if (favoritesParent) {
            currentFolder = null;
            items.clear();
            resetList();
        }

        if (favoritesParent) {
            // Hidden until the listing succeeds; updateBreadcrumbsVisibility then shows it again
            // unless a mode hides it.
            breadcrumbs.setVisibility(View.GONE);
        }
        loadFolder(!favoritesParent && currentFolder != null ? currentFolder.path : folderPath, true);
    }

    public void openFolder(final String folder) {
        loadFolder(folder, true);
    }

    /**
     * Resets the folder query to its first 500 entries and clears the list before requesting. On
     * success, file page 1 of the same folder is requested through loadPage. An empty id returns
     * before the loading state is set.
     */
    public final void loadFolder(final String parentUuid, final boolean retry) {
        if (StringUtils.isEmpty(parentUuid)) {
            return;
        }
        int nExisting = 1;
        setLoadingState(true, nExisting);

        items.clear();
        folderQuery.folderPath = parentUuid;
        folderQuery.page = 0;
        folderQuery.offset = 0;
        folderQuery.pageSize = 500;
        resetList();

        final FragmentActivity activity = getActivity();
        // The ServiceRegistry lookup needs the activity. When it is null, the list has been
        // cleared and the loading state set, but no request is sent.
        if (activity == null) {
            return;
        }

        final HomepageAppBarLayout appBar = this.appBar;
        if (appBar != null) {
            FilterToolbar filters = filterToolbar;
            if (filters != null) {
                filters.setSortSpinnerViewVisible(true);
                // hidden in favorites; otherwise shown while searching or when a content type is set
                boolean searchVisible = appBar.getSearchQueryView().searchBar.getVisibility() == View.VISIBLE;
                boolean filterVisible = !(favoritesMode || (!searchVisible && fileQuery.contentType == null));
                filters.setContentTypeFilterVisible(filterVisible);
            }
        }

        ServiceRegistry.get(activity).folderService.loadFolders(folderQuery, new ResultCallback2<FolderListing>()
        {
            @Override
            public void onSuccess(FolderListing result, int nItems) {
                folderPage = (FolderPage) result.page;
                // Cleared again so the list holds only this response's entries, even if entries
                // were added while the request was pending.
                items.clear();

                Folder folder = result.folder;
                if (folder != null) {
                    // The ".." entry appears only in folder-picking mode and only below the root.
                    // It is one static instance created on first use and then shared.
                    if (!folder.isRoot() && selectFolderMode) {
                        // shared ".." entry for going one level up
                        if (Folder.backFolder == null) {
                            Folder back = new Folder();
                            Folder.backFolder = back;
                            back.type = "back-button";
                            back.name = "..";
                        }
                        items.add(Folder.backFolder);
                    }
                    // A stale folder does not replace currentFolder. Back navigation,
                    // getCurrentFolderPath and the upload button therefore keep referring to the
                    // previous folder.
                    if (!folder.isStale()) {
                        currentFolder = folder;
                        updateUploadButton(View.VISIBLE);
                    }
                    if (folder.isRoot()) {
                        // At the root the breadcrumb list is emptied before the folder is set, so
                        // the trail restarts at the root.
                        updateBreadcrumbsVisibility(MyFilesFragment.this);
                        breadcrumbs.folders.clear();
                        breadcrumbs.setFolder(folder);
                    }
                    else {
                        updateBreadcrumbsVisibility(MyFilesFragment.this);
                        breadcrumbs.setFolder(folder);
                    }
                }

                for (Folder i : result.folders) {
                    // Favorites-type folders are never listed. With a content type filter active,
                    // no folders are listed at all and only matching files appear.
                    if ("favorites".equals(i.type) || fileQuery.contentType != null) {
                        continue;
                    }
                    items.add(i);
                }

                // Added only at the root, with no type filter, outside folder-picking mode. It
                // comes after the folders and before the files appended by loadPage.
                if (folder != null && folder.isRoot() && fileQuery.contentType == null && !selectFolderMode) {
                    items.add(new LoadMoreItem());
                }
                // An exception from adapter setup or the file request is logged instead of
                // propagating out of the callback.
                try {
                    setupAdapter(MyFilesFragment.this);
                    loadPage(parentUuid, 1);
                }
                catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }

            @Override
            public void onError(FolderListing result, ApiError error) {
                // Only one fallback is tried. The root is requested with retry false, so if the
                // root also fails it does not retry again.
                if (ErrorPolicy.RETRY.matches(error) && retry) {
                    loadFolder(rootFolder, false); // fallback to root folder
                }
                setLoadingState(false, -1);
            }
        });
    }

    /**
     * Pages are 1-based and offset = (page - 1) * pageSize. With a page size of 50 and a previous
     * total of 120, page 3 gives offset 100 and is requested, while page 4 gives offset 150 and is
     * skipped.
     */
    public final void loadPage(final String folder, final int page) {
        if (selectFolderMode) {
            // this also prevents sending request listing files when using SelectFolderDialog
            ErrorLogger.debug("GallatorAPP", "ignoring files listing selectFolderDialogOnly == true");
            // The loading state ends with the folder count, because in this mode no files follow.
            setLoadingState(false, items.size());
            updateSortVisibility();
            setBusy(false);
            return;
        }

        int offset = (page - 1) * fileQuery.pageSize;
        if (searchPage == null || offset <= searchPage.total) {
            // start busy
            setBusy(true);
            fileQuery.folderPath = folder;
            fileQuery.offset = offset;
            // The scope is 0 with an empty query and -1 while searching. Favorites always uses 0.
            fileQuery.scope = StringUtils.isEmpty(fileQuery.query) ? 0 : -1;

            if (favoritesMode) {
                fileQuery.scope = 0;
            }

            // fire request
            final FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            ServiceRegistry.get(activity).fileService.loadFiles(fileQuery, true, new ResultCallback2<FileListing>()
            {
                @Override
                public void onSuccess(FileListing result, int nItems) {
                    // check if still current folder:
                    if (currentFolder != null && folder != null && !currentFolder.path.equals(folder)) {
                        return;
                    }

                    searchPage = (FolderPage) result.page;

                    // Files are appended after the folders already in the list, so folders always
                    // come first.
                    for (DownloadItem o : result.files) {
                        // Files the account does not own are marked readOnly, and readOnly files
                        // get no move entry in the item menu.
                        o.readOnly = !o.owned;
                        items.add(o);
                    }

                    setLoadingState(false, items.size());
                    updateSortVisibility();
                    setBusy(false);

                    if (searchPending) {
                        searchPending = false;
                        Analytics analytics = Analytics.getInstance();
                        FragmentActivity currentActivity = getActivity();
                        EventParams.Builder params = new EventParams.Builder();
                        int count = items.size();
                        // The bucket counts the whole list, including folders. For example, 37
                        // entries give "medium", 10 give "small" and 101 give "big".
                        params.put("count", count <= 10 ? "small" : (count <= 100 ? "medium" : "big"));
                        params.put("sort", fileQuery.sort);
                        params.put("content_type", fileQuery.contentType);
                        analytics.logEvent(currentActivity, "search_completed", params);
                    }

                    updateEmptyState();
                }

                @Override
                public void onError(FileListing result, ApiError error) {
                    // A failed first page (offset 0) passes -1. A failed later page passes 1.
                    setLoadingState(false, fileQuery.offset < 1 ? -1 : 1);
                    setBusy(false);
                    updateEmptyState();
                }

                public final void updateEmptyState() {
                    // An empty favorites list hides the sort spinner, since there is nothing to
                    // sort.
                    if (favoritesMode && items.isEmpty()) {
                        FilterToolbar filters = filterToolbar;
                        if (filters != null) {
                            filters.setSortSpinnerViewVisible(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // First load of the folder once the activity exists.
        reloadFolder(false);
    }

    @Override
    public void onFragmentPrimaryChanged(final Fragment fragment, boolean isPrimaryNavigationFragment)
    {
        if (!isPrimaryNavigationFragment) {
            return;
        }

        // Files flagged hidden while this fragment was not primary are dropped before it is shown
        // again.
        removeHiddenItems();

        if (!selectFolderMode) {
            getHomepage().checkMenuItem(R.id.menu_files);
        }

        FragmentActivity activity = getActivity();
        HomepageActivityV3 homepage = (activity instanceof HomepageActivityV3) ? ((HomepageActivityV3) activity) : null;
        FilterState state = (homepage != null) ? homepage.filterState : null;

        if (state != null) {
            // The flag is cleared before reloading, so one change on the homepage triggers exactly
            // one reload.
            boolean reload = state.changed;
            state.changed = false;

            if (reload) {
                reloadFolder(false);
            }
        }
    }

    @Override
    public void scrollListToTop(ScrollEvents.Scrolled scrolled)
    {
        FileListAdapter adapter = this.adapter;
        // No scroll is posted while the adapter is missing or loading.
        if (adapter == null || adapter.loading) {
            return;
        }

        Handler handler = new Handler();
        // Posted to the handler so the scroll runs after the current message has finished.
        handler.post(new ScrollToTopRunnable(recyclerView, 0));
    }

    @Override
    public boolean handleBackPressed()
    {
        // Back moves one level up and consumes the press. At the root, with no folder loaded or in
        // favorites, it returns false so the caller handles back.
        if (currentFolder != null && !currentFolder.isRoot() && !favoritesMode) {
            loadFolder(currentFolder.parentPath, true);
            return true;
        }
        return false;
    }

    @Override
    public String getAnalyticsName() {
        return "my_files";
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().screenView(getActivity(), !StringUtils.isEmpty(presetQuery) ? "my_files_search" : "my_files");
    }

    public String getCurrentFolderPath() {
        // Falls back to the account root before any folder has loaded, or when every loaded folder
        // was stale.
        return this.currentFolder != null ? this.currentFolder.path : this.rootFolder;
    }

    public final void clearSelection() {
        // Requires the adapter created by setupAdapter.
        adapter.clearSelection();
    }

    @Override
    public void setTabsVisible(boolean visible) {
        // Favorites keeps its tabs hidden even when asked to show them.
        if (favoritesMode && visible) {
            visible = false;
        }
        HomepageAppBarLayout appBar = this.appBar;
        if (appBar != null) {
            appBar.getTabsView().setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void loadMore(int page) {
        // Page 1 is always requested by loadFolder, so only later pages pass through here, and
        // only for a loaded folder with a non-empty list.
        if (!items.isEmpty() && page > 1 && currentFolder != null) {
            loadPage(currentFolder.path, page);
        }
    }

    @Override
    public void searchFor(String query) {
        // Marks the search for one analytics event and restarts both queries at offset 0.
        // reloadFolder(true) then runs the search from the opening folder.
        searchPending = true;

        fileQuery.query = query;
        fileQuery.offset = 0;
        folderQuery.query = query;
        folderQuery.offset = 0;
        loader.cancel(1);
        reloadFolder(true);
    }

    public final void updateUploadButton(int visibility) {
        // Favorites mode, or a favorites-type folder, forces the button hidden whatever visibility
        // was requested.
        if (favoritesMode || (currentFolder != null && "favorites".equals(currentFolder.type))) {
            visibility = View.GONE;
        }

        uploadButton.setVisibility(visibility);
    }

    public final void updateSortVisibility() {
        FileListAdapter adapter = this.adapter;
        if (adapter != null) {
            // Folder-picking mode turns off sorting in the adapter and hides the sort spinner.
            adapter.sortable = !selectFolderMode;
        }
        filterToolbar.getSortSpinnerView().setVisibility(selectFolderMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setupToolbarFilters(FilterToolbar filterToolbar) {
        SpinnerView sort = filterToolbar.getSortSpinnerView();
        ContentTypeFilterView contentType = filterToolbar.getContentTypeFilterView();
        // One binding serves both spinners: index 0 for the sort value and index 1 for the content
        // type.
        MultiTypeRunnable binding = new MultiTypeRunnable(this, contentType, sort);

        // Both option lists are static and built on first use, then shared by every instance.
        if (FilterOptions.sortOptions == null) {
            FilterOptions.sortOptions = Arrays.asList(new SpinnerView.Item[]{
                    SpinnerView.Item.of("name", R.string.order_name),
                    SpinnerView.Item.of("-name", R.string.order_name_minus),
                    SpinnerView.Item.of("-created", R.string.order_created),
                    SpinnerView.Item.of("created", R.string.order_created_minus),
                    SpinnerView.Item.of("-size", R.string.order_big_size),
                    SpinnerView.Item.of("size", R.string.order_small_size),
                    SpinnerView.Item.of("extension", R.string.order_extension),
                    SpinnerView.Item.of("-extension", R.string.order_extension_minus)});
        }
        sort.setItems(FilterOptions.sortOptions);
        sort.setOnValueChangedCallback(new ValueChangedListener(binding, 0));
        if (FilterOptions.contentTypes == null) {
            FilterOptions.contentTypes = Arrays.asList(new ContentTypeFilterView.Option[]{
                    new ContentTypeFilterView.Option(null, R.string.category_all),
                    new ContentTypeFilterView.Option("video", R.string.category_video),
                    new ContentTypeFilterView.Option("image", R.string.category_images),
                    new ContentTypeFilterView.Option("archive", R.string.category_archive),
                    new ContentTypeFilterView.Option("audio", R.string.category_audio),
                    new ContentTypeFilterView.Option("document", R.string.category_document),
                    new ContentTypeFilterView.Option("ebook", R.string.category_ebook),
                    new ContentTypeFilterView.Option("subtitle", R.string.category_subtitle)});
        }
        contentType.setItems(FilterOptions.contentTypes);
        contentType.setOnValueChangedCallback(new ValueChangedListener(binding, 1));
    }

    @Override
    public void updateClearFiltersAction(boolean isActive) {
        if (adapter != null) {
            adapter.filterActive = isActive;
        }
        // The clear-all action is attached only when a sort or content type differs from the
        // defaults. For example, sorting folders by "-created" attaches it, while all "name" sorts
        // with no type set attach no action. The isActive flag only reaches the adapter.
        boolean isDefaultFilter = "name".equals(folderQuery.sort) && (fileQuery.contentType == null) && "name".equals(fileQuery.sort);
        emptyView.setAction(R.string.clear_all_filters, R.drawable.v3_ic_vector_cleanup_16, isDefaultFilter ? null : new ActionListener(this, 1));
    }

    @Override
    public void showItemMenu(final Activity activity, final View anchor, Object o, final ItemMenu.Listener listener) {
        // Files get rename, move and remove entries. Move is left out in favorites and for
        // readOnly files. Folders always get all three. For files, the anchor must be a
        // FileListRow, because both callbacks cast it. Any other object gets an empty menu.
        final ItemMenu menu = new ItemMenu();
        if (o instanceof DownloadItem) {
            final DownloadItem f = (DownloadItem) o;
            menu.open(activity, f, 2, new ItemMenu.Callback() {
                @Override
                public void onConfirm(Activity activity, DownloadItem file) {
                    fileActions.execute(getActivity(), file, new RowActionListener(MyFilesFragment.this, (FileListRow) anchor));
                }

                @Override
                public void onCancel(Activity activity, DownloadItem file) {
                    FileListRow row = (FileListRow) anchor;
                    row.setStatus(null);
                }
            });
            ItemMenu.Entry renameEntry = new ItemMenu.Entry(R.drawable.v3_ic_vector_edit, R.string.rename, new ItemActionListener(this, f, 0));
            renameEntry.weight = 3.0F;
            menu.entries.add(renameEntry);
            if (!favoritesMode && !f.readOnly) {
                ItemMenu.Entry moveEntry = new ItemMenu.Entry(R.drawable.v3_ic_vector_move, R.string.move_files, new ItemActionListener(this, f, 1));
                moveEntry.weight = 4.0F;
                menu.entries.add(moveEntry);
            }
            ItemMenu.Entry removeEntry = new ItemMenu.Entry(R.drawable.v3_ic_vector_trash, R.string.remove_file, new ItemActionListener(this, f, 2));
            removeEntry.weight = 8.0F;
            menu.entries.add(removeEntry);
        }
        else if (o instanceof Folder) {
            final Folder folder = (Folder) o;
            ItemMenu.Entry renameEntry = new ItemMenu.Entry(R.drawable.v3_ic_vector_edit, R.string.rename, new FolderActionListener(this, folder, 0));
            renameEntry.weight = 2.0F;
            menu.entries.add(renameEntry);
            ItemMenu.Entry moveEntry = new ItemMenu.Entry(R.drawable.v3_ic_vector_move, R.string.move_folders, new FolderActionListener(this, folder, 1));
            moveEntry.weight = 3.0F;
            menu.entries.add(moveEntry);
            ItemMenu.Entry removeEntry = new ItemMenu.Entry(R.drawable.v3_ic_vector_trash, R.string.remove_folders, new FolderActionListener(this, folder, 2));
            removeEntry.weight = 5.0F;
            menu.entries.add(removeEntry);
        }
        menu.show(activity, listener);
    }

    public final void updateMultiselectMenu() {
        // An entry for both types is judged on the total selection, and a single-type entry only
        // on its own type. For example, 2 files and 1 folder give a total of 3, which hides rename
        // (max 1) and leaves unlimited entries visible.
        List<DownloadItem> files = new ArrayList<>();
        List<Folder> folders = new ArrayList<>();

        this.collectSelectedItems(files, folders);
        int nFiles = files.size(), nFolders = folders.size(), nTotal = nFiles + nFolders;

        for (MultiselectLayout.MenuEntry menuEntry : multiselectLayout.getMenuItems()) {
            List applyTo = menuEntry.types;
            int max = menuEntry.max;
            MenuItem menuItem = menuEntry.item;

            boolean show;
            if (applyTo.contains(DownloadItem.class) && applyTo.contains(Folder.class)) {
                show = nTotal > 0 && nTotal <= max;
            }
            else if (applyTo.contains(DownloadItem.class)) {
                show = nFiles > 0 && nFiles <= max;
            }
            else if (applyTo.contains(Folder.class)) {
                show = nFolders > 0 && nFolders <= max;
            }
            else {
                // Entries declaring no types are shown. Entries whose types include neither files
                // nor folders are hidden.
                show = applyTo.size() < 1;
            }
            if (menuItem != null) {
                menuItem.setVisible(show);
            }
            if (menuEntry.view != null) {
                // Only entries that have a view are collapsed. Changes are applied by the refresh
                // below.
                menuEntry.collapsed = !show;
            }
        }
        multiselectLayout.refresh();
    }

    /**
     * Appends the checked items to the given lists without clearing them first. Positions are
     * visited from last to first, so each list comes out in descending position order. Positions
     * whose value is false are skipped. Returns true if anything was collected.
     */
    public final boolean collectSelectedItems(final List<DownloadItem> files, final List<Folder> folders) {
        SparseBooleanArray checked = recyclerView.getCheckedItemPositions();
        for (int i = checked.size() - 1; i >= 0; --i) {
            if (checked.valueAt(i)) {
                Object o = adapter.getItem(checked.keyAt(i));
                if (o instanceof DownloadItem) {
                    files.add((DownloadItem) o);
                }
                else if (o instanceof Folder) {
                    folders.add((Folder) o);
                }
            }
        }

        return files.size() > 0 || folders.size() > 0;
    }

    /**
     * Does nothing without an activity. Listener, target and start folder are set on the dialog
     * before it is shown.
     */
    public static void showSelectFolderDialog(FragmentActivity activity, String currentFolderUuid, SelectFolderDialog.FolderSelectedListener listener, SelectFolderDialog.FolderPickerTarget target) {
        if (activity == null) {
            return;
        }
        SelectFolderDialog selectFolderDialogV2 = new SelectFolderDialog();
        selectFolderDialogV2.folderSelectedListener = listener;
        selectFolderDialogV2.folderPickerTarget = target;
        selectFolderDialogV2.initialFolder = currentFolderUuid;
        selectFolderDialogV2.show(activity.getSupportFragmentManager(), "my_files_select_folder");
    }

    /**
     * Rebuilds the shared list in place, keeping order and removing only files flagged hidden. The
     * adapter keeps the same list object. Without a context or an adapter nothing changes.
     */
    public final void removeHiddenItems() {
        if (getContext() == null) {
            return;
        }

        FileListAdapter adapter = this.adapter;
        if (adapter == null) {
            return;
        }

        List<Object> clean = new ArrayList<>();
        for (Object o : items) {
            if (!(o instanceof Folder) && o instanceof DownloadItem) {
                DownloadItem file = (DownloadItem) o;
                if (file.hidden) {
                    continue;
                }
            }
            clean.add(o);
        }
        items.clear();
        items.addAll(clean);
        adapter.notifyDataSetChanged();
    }

    /**
     * A non-draggable bottom sheet that hosts a nested MyFilesFragment in folder-picking mode,
     * starting at initialFolder. showSelectFolderDialog sets its fields before the sheet is shown.
     */
    public static class SelectFolderDialog extends BottomSheetDialogFragment {

        public interface FolderSelectedListener {
            void onFolderSelected(Folder folder);
        }

        public interface FolderPickerTarget {
        }

        public FolderSelectedListener folderSelectedListener;
        public FolderPickerTarget folderPickerTarget;
        public MyFilesFragment fragment;
        public String initialFolder;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            BottomSheetDialog dialog = new BottomSheetDialog(getContext(), getTheme());
            // Dragging is turned off, so the sheet's state changes only from code, such as the
            // expansion in onStart.
            dialog.getBehavior().draggable = false;
            return dialog;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            View root = inflater.inflate(R.layout.v3_fragment_my_files_select_folder, container, false);
            root.findViewById(R.id.dismiss_button).setOnClickListener(new DialogButtonListener(this, 0));
            root.findViewById(R.id.confirm_button).setOnClickListener(new DialogButtonListener(this, 1));

            return root;
        }

        @Override
        public void onViewCreated(View root, Bundle savedInstanceState)
        {
            getActivity();
            fragment = MyFilesFragment.newInstance();
            Bundle bundle = fragment.getArguments();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // These keys are read by the nested fragment's onCreateView. It then lists folders
            // only, hides the app bar and breadcrumbs, and adds ".." below the root.
            bundle.putBoolean("isSelectFolderDialog", true);
            bundle.putString("folder", initialFolder);
            fragment.setArguments(bundle);

            FragmentManager fragmentManager = getChildFragmentManager();
            // Added through the child fragment manager, so the nested list lives inside this
            // sheet's fragment_container.
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.add(R.id.fragment_container, this.fragment);
            transaction.commit();
        }

        @Override
        public void onStart()
        {
            super.onStart();
            BottomSheetBehavior behavior = ((BottomSheetDialog) getDialog()).getBehavior();
            // Each start opens the sheet fully expanded.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }


    public static void updateBreadcrumbsVisibility(final MyFilesFragment fragment) {
        // Breadcrumbs show only outside favorites and folder-picking mode.
        fragment.breadcrumbs.setVisibility(!fragment.favoritesMode && !fragment.selectFolderMode ? View.VISIBLE : View.GONE);
    }

    /**
     * The adapter is created only once. Later calls only refresh sort visibility and turn off the
     * busy and loading indicators. Multiselect is wired only outside folder-picking mode. The
     * adapter receives the items list itself, not a copy.
     */
    public static void setupAdapter(final MyFilesFragment fragment) {
        if (fragment.adapter == null) {
            fragment.adapter = new DefaultFileListAdapter(fragment, fragment.getActivity(), fragment, fragment.recyclerView, fragment.items);
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.adapter.itemClickListener = new IndexedCallback(fragment, 9);
            fragment.adapter.itemLongClickListener = new IndexedCallback(fragment, 10);
            if (!fragment.selectFolderMode) {
                fragment.adapter.multiselectEnabled = true;
                fragment.adapter.checkListener = new IndexedCallback(fragment, 11);
                fragment.adapter.selectionListener = new IndexedCallback(fragment, 12);
                fragment.adapter.setMultiselect(fragment.multiselectLayout);
            }
        }
        fragment.updateSortVisibility();

        fragment.setBusy(false);
        fragment.adapter.setLoadingVisible(false);
    }

}
