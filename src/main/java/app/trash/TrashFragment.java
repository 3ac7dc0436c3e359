/*
 * Shows the user's trash as a paged, multiselectable file list with bulk and per-file restore and
 * delete actions. onViewCreated starts the first load. loadFiles requests a page into trashedFiles
 * and, if the list was empty, builds a new TrashAdapter over that same list, while loadMore
 * advances pagingState for the following pages. The bulk buttons, the multiselect menu and the
 * per-file action sheet hand work to this package's listener classes, which later adjust
 * trashedFiles, pagingState and the adapter through these public fields.
 */
package app.trash;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import analytics.Analytics;

import callbacks.ResultCallback2;

import base.BaseFileListFragment;
import base.UnlockRowCallback;

import cz.gallator.app.v3.pub.FileListRow;
import cz.gallator.app.v3.view.MultiselectLayout;
import cz.gallator.store.gp.R;

import menu.FileActionSheet;

import model.ApiError;
import model.DownloadItem;
import model.PagedList;

import paging.PageRequest;

import services.ServiceRegistry;

import java.util.ArrayList;
import java.util.List;

public class TrashFragment extends BaseFileListFragment<TrashAdapter> implements FileActionSheet.Provider {
    public static final int DEFAULT_MODE = 0;
    /**
     * Shared paging state: loadMore advances its offset in place, the list callbacks take back
     * the files they removed, and the bulk handlers reset it to 0.
     */
    public final PageRequest pagingState = new PageRequest() {
        {
            totalCount = -1;
        }
    };

    public MultiselectLayout multiselectLayout;
    public View trashAllButton;
    public View restoreAllButton;
    public boolean viewCreated = false;

    /**
     * Backing list shared with the adapter: loads append to it and the callback classes remove
     * from it, so its size drives the placeholder and the button visibility.
     */
    public final List<DownloadItem> trashedFiles = new ArrayList<>();

    public TrashFragment() {
    }

    @Override
    public void loadMore(int implicitState) {
        PageRequest paging = this.pagingState;
        int offset = paging.offset;
        // The next page starts limit items further on, so offset 20 with limit 20 gives 40. If
        // limit is 0 the two offsets match and no request is made.
        int nextOffset = paging.limit + offset;
        if (offset != nextOffset) {
            paging.offset = nextOffset;
            loadFiles(paging, true);
        }
    }

    public final void loadFiles(PageRequest paged, boolean onlyProgress) {
        // Any offset below 1 counts as a first page: the loaded files are dropped, and the empty
        // view and scroll listener are reset before the request.
        boolean firstPage = paged.offset < 1;
        if (firstPage) {
            this.trashedFiles.clear();
            updateEmptyView();
            scrollListener.reset(1);
        }
        if (this.trashedFiles.size() < 1) {
            showPlaceholder(true, 1);
        }
        ServiceRegistry registry = ServiceRegistry.get(getContext());
        ResultCallback2 callback = new ResultCallback2() {
            @Override
            public void onSuccess(Object result, int timestamp) {
                PagedList page = (PagedList) result;
                // Checked before appending, so only a load into an empty list builds and attaches
                // a new adapter. A later page just ends loading and updates the empty view,
                // relying on the existing adapter that wraps the same list.
                boolean wasEmpty = TrashFragment.this.trashedFiles.size() < 1;
                TrashFragment.this.trashedFiles.addAll(page.items);
                updateButtonsVisibility();
                if (wasEmpty) {
                    TrashFragment trashFragment = TrashFragment.this;
                    TrashAdapter trashAdapter = new TrashAdapter(trashFragment.getActivity(), trashFragment, trashFragment.recyclerView, trashFragment.trashedFiles);
                    // Three TrashItemClickListener instances cover click, long click and selection
                    // change, and each calls back into this fragment.
                    trashAdapter.itemClickListener = new TrashItemClickListener(trashFragment, DEFAULT_MODE);
                    trashAdapter.multiselect = true;
                    trashAdapter.setMultiselectLayout(trashFragment.multiselectLayout);
                    trashAdapter.itemLongClickListener = new TrashItemClickListener(trashFragment, 1);
                    trashAdapter.selectionChangedListener = new TrashItemClickListener(trashFragment, 2);
                    trashFragment.adapter = trashAdapter;
                    trashFragment.recyclerView.setAdapter(trashAdapter);
                    trashFragment.showPlaceholder(false, trashFragment.trashedFiles.size());
                    TrashFragment.this.setLoading(false);
                    return;
                }
                TrashFragment.this.setLoading(false);
                TrashFragment.this.updateEmptyView();
            }

            @Override
            public void onError(Object result, ApiError error) {
                if (TrashFragment.this.trashedFiles.size() < 1) {
                    // The placeholder with -1 appears only when nothing is loaded, so a failed
                    // later page leaves the loaded files on screen.
                    showPlaceholder(false, -1);
                }
                TrashFragment.this.setLoading(false);
            }
        };
        // The request is tagged with the current account id and list type 2 just before it is
        // sent.
        paged.userId = registry.files.getAccount().id;
        paged.listType = 2;
        registry.files.load(paged, true, callback);

        // The loading flag is set only after the request is issued. For loadMore (onlyProgress
        // true) it is on except for a first page. Otherwise it is on for a later page or before
        // the view exists, so the first load from onViewCreated (offset 0, viewCreated true) turns
        // it off and relies on the placeholder.
        if (onlyProgress) {
            setLoading(!firstPage);
        } else {
            setLoading(paged.offset > 0 || !viewCreated);
        }
    }

    public final void updateButtonsVisibility() {
        View view = this.trashAllButton;
        int i = 0;
        // 8 is View.GONE: both bulk buttons hide while any row is checked or the trash is empty,
        // and show (0, VISIBLE) otherwise. The null checks allow calls before the views or the
        // recycler exist.
        if ((this.recyclerView != null ? this.recyclerView.getCheckedItemCount() : 0) > 0 || this.trashedFiles.size() <= 0) {
            i = 8;
        }
        if (view != null) {
            view.setVisibility(i);
        }
        if (this.restoreAllButton != null) {
            this.restoreAllButton.setVisibility(i);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.v3_fragment_trash, viewGroup, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        setToolbar(toolbar);
        setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.trash);
        this.trashAllButton = view.findViewById(R.id.trash_all_files_button);
        this.trashAllButton.setOnClickListener(new BulkActionClickListener(this, 0));
        this.restoreAllButton = view.findViewById(R.id.restore_all_files_button);
        this.restoreAllButton.setOnClickListener(new BulkActionClickListener(this, 1));
        this.updateButtonsVisibility();
        this.multiselectLayout = view.findViewById(R.id.multiselect_menu);
        this.multiselectLayout.addAction(R.drawable.ic_vector_select_all, R.string.select_all, Integer.MAX_VALUE);
        this.multiselectLayout.addAction(R.drawable.ic_vector_refresh, R.string.restore_from_trash, Integer.MAX_VALUE);
        this.multiselectLayout.addAction(R.drawable.v3_ic_vector_trash, R.string.permanently_delete, Integer.MAX_VALUE);
        // The multiselect listener gets DEFAULT_MODE; its onActionClick does not read the mode.
        this.multiselectLayout.setOnActionClickListener(new MultiselectActionHandler(this, DEFAULT_MODE));
        this.multiselectLayout.setMultiselectHeaderLayout(view.findViewById(R.id.multiselect_header));
        return view;
    }

    @Override
    public void showActions(Activity activity, View view, Object obj, FileActionSheet.Listener listener) {
        DownloadItem file = (DownloadItem) obj;
        FileActionSheet sheet = new FileActionSheet();
        // Each sheet action wraps a SingleFileActionListener for this file: mode 0 deletes
        // permanently and mode 1 restores, listed in that order by their order values.
        FileActionSheet.Action deleteAction = new FileActionSheet.Action(R.drawable.v3_ic_vector_trash, R.string.permanently_delete, new SingleFileActionListener(this, activity, file, 0));
        deleteAction.order = 0.0f;
        sheet.actions.add(deleteAction);
        FileActionSheet.Action restoreAction = new FileActionSheet.Action(R.drawable.v3_ic_vector_refresh, R.string.restore_from_trash, new SingleFileActionListener(this, activity, file, 1));
        restoreAction.order = 1.0f;
        sheet.actions.add(restoreAction);
        sheet.setFile(activity, file, 2, new FileActionSheet.HeaderCallback() {
            @Override
            public void onUnlockRequested(Activity activity, DownloadItem item) {
                // The clicked view is cast to FileListRow, and the unlock runs through
                // unlockHelper with an UnlockRowCallback bound to that row.
                FileListRow row = (FileListRow) view;
                unlockHelper.unlock(getActivity(), item, new UnlockRowCallback(TrashFragment.this, row));
            }

            @Override
            public void onCleared(Activity activity, DownloadItem item) {
                ((FileListRow) view).setPreview(null);
            }
        });
        sheet.show(activity, listener);
    }

    @Override
    public String getScreenName() {
        return "trash";
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().trackScreen(getActivity(), "trash");
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.viewCreated = true;
        loadFiles(this.pagingState, false);
    }
}
