/*
 * Screen that turns picked file URIs into upload tasks, shows them in a pending panel, and once
 * every task has reported a state change confirms them on the server as one batch, while a paged
 * list below shows earlier batches. onCreateView binds the upload service helper, wires the views,
 * and either queues the argument files at once or asks for a target folder first; onViewCreated
 * then loads the first page of batches. Task callbacks move tasks between pendingItems, which
 * holds tasks that reported errors, and completedItems; uploadStarted keeps confirmation to one
 * run until onAccountChanged clears it. onDestroy detaches the helper and closes every task.
 */
package upload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import dialogs.DismissClickListener;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import analytics.Analytics;

import api.ApiClient;
import api.ApiResponseHandler;
import services.ServiceRegistry;

import autoupload.AutoUploadClickListener;

import base.BaseFragment;

import callbacks.ListCallback;
import callbacks.ResultCallback;

import com.faltenreich.skeletonlayout.SkeletonLayout;
import utils.AppUtils;

import ui.DialogUtils;
import common.NetworkUtils;
import common.Notifier;

import core.CallbackResult;

import cz.gallator.app.login.LoginManager;
import cz.gallator.app.utils.views.infiniteloading.EndlessScrollView;
import cz.gallator.app.v3.activity.GallatorFragmentActivity;
import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.app.v3.upload.UploadPendingContainerView;
import cz.gallator.app.v3.upload.service.UploadService;
import cz.gallator.app.v3.view.NothingHereView;
import cz.gallator.store.gp.R;

import app.dispatch.TaskDispatcher;

import logging.ErrorLogger;

import mapping.TaskMapper;

import model.ApiError;
import model.BatchListItem;
import model.BatchListResponse;
import model.Folder;
import model.UploadBatch;
import model.UploadedFile;
import model.User;

import network.ConnectivityRequest;

import options.SheetOption;

import n9.AppInfo;

import queue.UploadFilter;
import request.UploadRequest;

import paging.PageRequest;
import requests.UploadBatchRequest;

import session.LoginSession;

import skeleton.SkeletonView;

import text.StringUtils;

import tracking.AnalyticsEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class UploadFragment extends BaseFragment implements UploadListener, UploadEventListener, SelectionListener, EndlessScrollView.OnBottomReachedListener {
    /**
     * Zero, compared both with a row's index and with the page offset in loadBatchList.
     */
    public static final int DEFAULT_INDEX = 0;
    /**
     * Set when a new task is queued and cleared when all tasks finish, on a task error or on
     * cancel; while set, back asks for confirmation.
     */
    public boolean hasUnsavedChanges;
    public boolean retryDisabled;
    public BatchListResponse batchList;
    public UploadServiceHelper uploadManager;
    public UploadPendingContainerView pendingContainer;
    public UploadPendingContainerView autoUploadContainer;

    public static class FolderViewHolder {
        public UploadPendingContainerView owner;
    }
    public NothingHereView nothingHereView;
    public SkeletonLayout skeletonLayout;
    public LinearLayout itemContainer;
    public List<UploadTask> uploadItems = new ArrayList<>();
    /**
     * Tasks that reported an error and have not changed state since; together with completedItems
     * it decides whether the save button shows.
     */
    public final Set<UploadTask> pendingItems = new LinkedHashSet<>();
    /**
     * Tasks that reported a state change; once it holds at least as many as uploadItems, the batch
     * is confirmed.
     */
    public final Set<UploadTask> completedItems = new LinkedHashSet<>();
    /**
     * Requests pages of ten batches, starting at offset 0.
     */
    public final PageRequest pagination;
    public boolean loading;
    public String accountId;
    public String accountToken;
    /**
     * Storage type passed to every upload request and to both batch saves.
     */
    public String storageType = "private_file";
    public Folder parentFolder;
    public boolean uploadStarted;
    public boolean showEmptyState = true;

    public UploadFragment() {
        PageRequest request = new PageRequest();
        request.offset = 0;
        request.limit = 10;
        // The page size is set once here; loadBatchList resets only the offset.
        pagination = request;
    }

    /**
     * The arguments are read back in onCreateView under the same keys; a null folder there leads
     * to folder selection instead of an immediate start.
     */
    public static UploadFragment newInstance(Folder inFolder, ArrayList<Uri> fileUris) {
        UploadFragment fragment = new UploadFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("file_paths", fileUris);
        bundle.putSerializable("parent_folder", inFolder);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static void showAddFilesSheet(UploadFragment fragment, View view) {
        AddFilesSheet sheet = new AddFilesSheet();
        // Choices from the sheet come back through an UploadFragmentCallback built with 1, while
        // the pending panel's save callback is built with 0.
        sheet.itemCallback = new UploadFragmentCallback(fragment, 1);
        GallatorFragmentActivity activity = fragment.getGallatorActivity();
        ArrayList<SheetOption> extraOptions = new ArrayList<>();
        ArrayList<SheetOption> options = new ArrayList<>();
        options.add(new SheetOption(R.drawable.v3_ic_vector_pictures, R.string.upload_photos_and_videos));
        options.add(new SheetOption(R.drawable.v3_ic_vector_smartphone, R.string.browse_files));
        options.add(new SheetOption(R.drawable.v3_ic_vector_photo, R.string.take_photo));
        options.addAll(extraOptions);
        sheet.show(activity, options, null);
    }

    @Override
    public String getAnalyticsName() {
        return "upload";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        // With the wifi-only setting on and no wifi link, the user is told why and the screen is
        // closed.
        if (AppInfo.isWifiOnly(context)) {
            if (!NetworkUtils.isWifiConnected(context)) {
                DialogUtils.showMessage(context, R.string.downloads_uploads_enabled_only_via_wifi, null);
                close();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.v3_fragment_upload, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        setToolbar(toolbar);
        setHomeAsUpEnabled(true);
        setToolbarTitle(R.string.upload_files);
        Activity activity = getActivity();
        LoginSession session = LoginManager.getSession(activity);
        User info = session == null ? null : session.user;
        // Without a logged-in user no helper is created, so uploadManager stays null and no
        // service is bound or started.
        if (info != null) {
            uploadManager = new UploadServiceHelper(activity);
            // The helper reaches the fragment only through a weak reference, which onDestroy clears.
            uploadManager.listenerRef = new WeakReference<>(this);
            uploadManager.userId = info.id;
            uploadManager.bindService(activity.getApplicationContext());
        } else {
            ErrorLogger.log("GallatorAPP", "Upload not available, due to missing user...");
        }
        SwipeRefreshLayout refresh = view.findViewById(R.id.swiperefresh);
        refresh.setOnRefreshListener(new TaskDispatcher(this, refresh));
        nothingHereView = view.findViewById(R.id.nothing_here);
        nothingHereView.setup(R.string.upload_files, R.drawable.v3_ic_vector_plus_rounded_solid, new UploadClickListener(this, 0));
        EndlessScrollView scrollView = view.findViewById(R.id.scroll_view);
        scrollView.setOnBottomReachedListener(this);
        itemContainer = view.findViewById(R.id.item_container);
        pendingContainer = view.findViewById(R.id.upload_item_container_view);
        // Stays hidden until addFiles queues at least one file.
        pendingContainer.setVisibility(View.GONE);
        pendingContainer.setOnSaveCallback(new UploadFragmentCallback(this, 0));
        autoUploadContainer = view.findViewById(R.id.auto_upload_item_container_view);
        SkeletonView skeletonView = view.findViewById(R.id.skeleton_preloader);
        AppUtils.applySkeletonStyle(activity, skeletonView);
        // The view found as a SkeletonView must also be a SkeletonLayout for this cast.
        skeletonLayout = (SkeletonLayout) skeletonView;
        pendingContainer.hideSkeletonTemplate();
        pendingContainer.setDate(R.string.today);
        pendingContainer.setOnFolderChangedCallback(new TargetFolderCallback(this));
        View addFiles = view.findViewById(R.id.add_files);
        addFiles.setOnClickListener(new UploadClickListener(this, 1));
        // Without arguments nothing is queued and the screen only shows past batches.
        Bundle bundle = this.mArguments;
        if (bundle != null) {
            parentFolder = (Folder) bundle.getSerializable("parent_folder");
            ArrayList<Uri> fileUris = bundle.getParcelableArrayList("file_paths");
            // With a known folder the files are queued and started now; otherwise they are handed
            // to FolderSelectionCallback along with the folder dialog.
            if (parentFolder != null) {
                pendingContainer.setFolder(parentFolder);
                addFilesAndStart(fileUris);
            } else {
                MyFilesFragment.showSelectFolderDialog(getActivity(), null, new FolderSelectionCallback(this, fileUris), null);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        this.mCalled = true;
        Analytics.getInstance().logScreen(getActivity(), "backup_files_step_2");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The first load resets the list and shows the skeleton.
        loadBatchList(true);
    }

    /**
     * Back is always consumed; with unsaved changes the user must confirm, otherwise uploads are
     * cancelled and the screen closes at once.
     */
    @Override
    public boolean handleBackPressed() {
        if (hasUnsavedChanges) {
            DialogUtils.showConfirmation(getActivity(), R.string.upload_are_you_sure_quit_upload,
                    DismissClickListener.INSTANCE, new UploadDialogClickListener(this, 0));
        } else {
            cancelUpload();
        }
        return true;
    }

    public final void cancelUpload() {
        hasUnsavedChanges = false;
        if (uploadManager != null) {
            // Command 1005 goes to the service only when a helper exists; the screen closes either
            // way.
            uploadManager.sendCommand(1005, null);
        }
        close();
    }

    public void addFiles(List<Uri> fileUris) {
        // A null or empty list is ignored, so the pending panel stays hidden.
        if (fileUris != null && fileUris.size() > 0) {
            pendingContainer.setVisibility(View.VISIBLE);
            for (Uri currentPath : fileUris) {
                // Each request takes the account id and token current at this moment;
                // onAccountChanged does not update requests already built.
                UploadRequest request = new UploadRequest(getContext(), currentPath, storageType);
                request.accountId = accountId;
                request.accountToken = accountToken;
                UploadTask task = new UploadTask(request);
                // Duplicates are judged by UploadTask.equals against the tasks queued since the
                // last confirmation, since startUpload clears the list.
                if (!uploadItems.contains(task)) {
                    if (!hasUnsavedChanges) {
                        hasUnsavedChanges = true;
                    }
                    // Positions are one-based in queue order: with two tasks already queued, the
                    // new one gets 3.
                    task.info.position = uploadItems.size() + 1;
                    task.info.task = task;
                    if (uploadManager != null) {
                       uploadManager.addTask(task.info, task);
                    }
                    uploadItems.add(task);
                    Context context = getContext();
                    // A detached fragment gets no row, but the task is still queued and listened
                    // to.
                    if (context != null) {
                        PendingUploadRow view = new PendingUploadRow(context);
                        view.bind(task, this);
                        pendingContainer.expandableContainer.addView(view);
                    }
                    task.addListener(this);
                }
            }
        }
    }

    public final void loadBatchList(final boolean reset) {
        if (reset) {
            int childCount = itemContainer.getChildCount();
            // The first three children are kept; only batch rows appended by earlier loads go, so
            // 7 children lose the 4 starting at index 3.
            if (childCount > 3) {
                itemContainer.removeViews(3, childCount - 3);
            }
            pagination.offset = 0;
            skeletonLayout.setVisibility(View.VISIBLE);
            skeletonLayout.showSkeleton();
            nothingHereView.setVisibility(View.GONE);
        }
        // Set before the request and cleared in onFailure, or in onSuccess when the fragment still
        // has a context.
        loading = true;
        ApiClient callbackHandler = ServiceRegistry.get(getContext()).apiClient;
        PageRequest childRequest = pagination;
        ListCallback callback = new ListCallback() {
            @Override
            public void onFailure(ApiError error) {
                if (reset) {
                    skeletonLayout.setVisibility(View.GONE);
                    // The empty view appears only when no pending uploads are shown.
                    if (pendingContainer.getVisibility() == View.GONE) {
                        nothingHereView.setVisibility(View.VISIBLE);
                    }
                }
                loading = false;
            }

            @Override
            public void onSuccess(Object result) {
                batchList = (BatchListResponse) result;
                Context context = getContext();
                if (context != null) {
                    List<BatchListItem> items = batchList.items;
                    for (int i = 0; i < items.size(); i++) {
                        BatchListItem item = items.get(i);
                        UploadedFilesView view = new UploadedFilesView(context);
                        view.setItem(item);
                        // Only the first row of the first page starts expanded.
                        if (i == DEFAULT_INDEX && pagination.offset == DEFAULT_INDEX) {
                            view.setExpanded(true);
                        }
                        itemContainer.addView(view);
                    }
                    // Rows are appended after the kept children, so each later page extends the
                    // list below the earlier ones.
                    if (reset) {
                        skeletonLayout.setVisibility(View.GONE);
                        if (items.size() < 1 && pendingContainer.getVisibility() == View.GONE) {
                            nothingHereView.setVisibility(View.VISIBLE);
                        }
                    }
                    loading = false;
                }
            }
        };
        ConnectivityRequest request = callbackHandler.createRequest("upload_batch_url_v7",
                new ApiResponseHandler(callbackHandler, callback));
        request.method = "GET";
        request.useCache = false;
        // The path embeds the client's user id, and the query carries the current offset and
        // limit.
        request.setPath(String.format("private/%s/batch-list", callbackHandler.getUserId()));
        request.query = childRequest.toQuery();
        request.execute();
    }

    public final void addFilesAndStart(ArrayList<Uri> fileUris) {
        addFiles(fileUris);
        // The service is started only when a helper exists and at least one file was given.
        if (uploadManager != null && !fileUris.isEmpty()) {
            uploadManager.start(getActivity(), this, null);
        }
        if (fileUris.size() > 0) {
            // Once files are given, the empty state is turned off.
            showEmptyState = false;
        }
    }

    @Override
    public void onStateChanged(UploadTask task, UploadResult info) {
        // Auto-upload tasks are shown on this screen but kept out of this batch, so each task
        // callback returns early for them.
        if (task.autoUpload) {
            return;
        }
        // A task that failed before moves from pendingItems to completedItems on its next state
        // change.
        completedItems.add(task);
        pendingItems.remove(task);
        updateSaveButton();
        int totalItemsCount = uploadItems.size();
        // Example: with three queued tasks, the third state change brings completedItems to 3 and
        // starts confirmation with that task's token; later calls see uploadStarted and skip.
        if (completedItems.size() >= totalItemsCount && !uploadStarted) {
            hasUnsavedChanges = false;
            startUpload(task.info.accountToken);
        }
        // Unsubscribing after the first state change keeps a task from being counted again by
        // later changes.
        task.removeListener(this);
    }

    @Override
    public void onProgress(UploadTask task, long totalBytes, long writtenBytes) {
        if (task.autoUpload) {
            return;
        }
    }

    @Override
    public void onError(UploadTask task, String error) {
        if (task.autoUpload) {
            return;
        }
        // Clearing the flag lets back close without asking; the task joins pendingItems, which can
        // bring up the save button.
        hasUnsavedChanges = false;
        pendingItems.add(task);
        updateSaveButton();
    }

    @Override
    public void onReset(UploadTask task) {
        if (task.autoUpload) {
            return;
        }
    }

    @Override
    public void onCancel() {
    }

    public final void startUpload(String accountToken) {
        // A second call or an empty token does nothing, so the batch is confirmed at most once
        // until onAccountChanged clears the flag.
        if (uploadStarted || StringUtils.isEmpty(accountToken)) {
            return;
        }
        uploadStarted = true;
        final long uploadStartTime = System.currentTimeMillis();
        Analytics analytics = Analytics.getInstance();
        Context context = getContext();
        AnalyticsEvent.Params params = new AnalyticsEvent.Params();
        // The count is logged before uploadItems is cleared, so it covers every task queued for
        // this batch.
        params.put("count", String.valueOf(uploadItems.size()));
        analytics.logEvent(context, "upload_batch_started", params);
        // Clearing the list lets the same files be queued again after confirmation, since addFiles
        // compares against it.
        uploadItems.clear();
        UploadBatchRequest request = new UploadBatchRequest(1);
        request.token = accountToken;
        request.state = "confirmed";
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(Object result, int code) {
                CallbackResult pair = (CallbackResult) result;
                // The result pairs the saved batch with the list of its files; only the list's
                // size is logged.
                List downloadItems = (List) pair.second;
                saveBatch((UploadBatch) pair.first);
                long uploadFinishTime = System.currentTimeMillis();
                Analytics completedAnalytics = Analytics.getInstance();
                Context completedContext = getContext();
                AnalyticsEvent.Params completedParams = new AnalyticsEvent.Params();
                completedParams.put("count", String.valueOf(downloadItems.size()));
                // Elapsed time in whole seconds by integer division: 12,500 ms gives 12.
                completedParams.put("time", String.valueOf((uploadFinishTime - uploadStartTime) / 1000L));
                completedAnalytics.logEvent(completedContext, "upload_batch_completed", completedParams);
            }

            @Override
            public void onFailure(Object result, ApiError error) {
                // A failed confirmation only shows a message; uploadStarted stays set, so another
                // startUpload call returns early.
                DialogUtils.showMessage(getActivity(), R.string.upload_save_failed, DismissClickListener.INSTANCE);
            }
        };
        ServiceRegistry.get(getActivity()).apiClient.saveBatch(request, parentFolder, storageType, callback);
    }

    public final void saveBatch(UploadBatch batch) {
        // Runs only after startUpload has begun a confirmation.
        if (!uploadStarted) {
            return;
        }
        Notifier.show((Activity) pendingContainer.getContext(), R.string.upload_was_saved);
        // From now on, clicks on the folder label go to UploadClickListener with 2 instead of the
        // folder chooser.
        pendingContainer.setOnFolderClickedCallback(new UploadClickListener(this, 2));
        pendingContainer.getSaveButton().setVisibility(View.GONE);
        UploadBatchRequest request = new UploadBatchRequest(1);
        request.token = accountToken;
        // This second request sends only the token, without the confirmed state, and its reply is
        // used only for thumbnails.
        ServiceRegistry.get(getContext()).apiClient.saveBatch(request, parentFolder, storageType, new ThumbCallback());
    }

    public final void updateSaveButton() {
        // Visible only when some tasks failed, some finished and no confirmation has begun; 2
        // finished and 1 failed shows it, 3 finished hides it.
        boolean visible = !pendingItems.isEmpty() && !completedItems.isEmpty() && !uploadStarted;
        pendingContainer.getSaveButton().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadManager != null) {
            // Teardown order: tasks are cleared, the service unbound if connected, then the weak
            // references and listeners are dropped so the helper no longer reaches this fragment
            // or its context.
            uploadManager.tasks.clear();
            if (uploadManager.connection != null) {
                // Unbound through the application context it was bound with.
                Context context = uploadManager.contextRef == null ? null : uploadManager.contextRef.get();
                if (context != null) {
                    context.unbindService(uploadManager.connection);
                }
                uploadManager.connection = null;
            }
            if (uploadManager.listenerRef != null) {
                uploadManager.listenerRef.clear();
            }
            uploadManager.initListener = null;
            uploadManager.progressListener = null;
            if (uploadManager.contextRef != null) {
                uploadManager.contextRef.clear();
            }
            uploadManager = null;
        }
        // uploadItems is set to null after its tasks are closed, so no method that reads it may
        // run after onDestroy.
        if (uploadItems != null) {
            for (UploadTask task : uploadItems) {
                if (task != null) {
                    task.removeListener(this);
                    task.close();
                }
            }
            uploadItems.clear();
            uploadItems = null;
        }
    }

    /**
     * Fills in the thumbnails of pending rows from the file list returned by saveBatch's second
     * request.
     */
    public class ThumbCallback implements ResultCallback {
        @Override
        public void onSuccess(Object result, int code) {
            CallbackResult pair = (CallbackResult) result;
            Map<String, PendingUploadRow> rowViews = pendingContainer.getRowViews();
            for (Object item : (List) pair.second) {
                UploadedFile file = (UploadedFile) item;
                // Rows are keyed by task id, so a thumbnail is set only where a returned file id
                // equals a row's task id; other files are skipped.
                PendingUploadRow rowView = rowViews.get(file.id);
                if (rowView != null) {
                    rowView.setThumb(file.getThumbUrl());
                }
            }
        }

        @Override
        public void onFailure(Object result, ApiError error) {
            Context context = getContext();
            // A detached fragment shows nothing; otherwise the API message is shown, or the
            // generic save-failed text.
            if (context != null) {
                DialogUtils.showErrorMessage(context, ApiError.messageOrDefault(
                        error, context.getString(R.string.upload_save_failed)),
                        DialogClickListener.DISMISS);
            }
        }
    }

    @Override
    public void onConfirm() {
        WeakReference<UploadService> serviceRef = uploadManager.serviceRef;
        // Without a live service the task list is empty and the method returns before touching the
        // auto-upload panel.
        UploadService service = serviceRef == null ? null : serviceRef.get();
        List<UploadTask> uploadTasks;
        if (service != null) {
            // Tasks come from the service's uploads map, each mapped by TaskMapper and kept only
            // if UploadFilter accepts it.
            uploadTasks = (List<UploadTask>) service.uploads.values().stream().map(TaskMapper.INSTANCE)
                    .filter(UploadFilter.INSTANCE).collect(Collectors.toList());
        } else {
            uploadTasks = new ArrayList<>();
        }
        if (uploadTasks.isEmpty()) {
            return;
        }
        Context context = getContext();
        autoUploadContainer.setVisibility(View.VISIBLE);
        autoUploadContainer.setFolder(AppInfo.getAutoUploadFolder(context));
        autoUploadContainer.setOnFolderClickedCallback(AutoUploadClickListener.FOLDER_CLICK);
        for (UploadTask task : uploadTasks) {
            // Only auto-upload tasks get rows and listeners in this panel.
            if (task.autoUpload) {
                if (context != null) {
                    PendingUploadRow view = new PendingUploadRow(context);
                    view.bind(task, this);
                    autoUploadContainer.expandableContainer.addView(view);
                }
                task.addListener(this);
            }
        }
    }

    @Override
    public void onFragmentPrimaryChanged(Fragment fragment, boolean primary) {
        // Highlights the upload menu item only when this fragment becomes primary.
        if (primary) {
            getMainActivity().checkMenuItem(R.id.menu_upload);
        }
    }

    @Override
    public void onUploadError(int errorCode, ApiError error) {
        // Nothing is shown once the fragment is detached.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Code 402 gets a disk-full dialog with two choices, handled by UploadDialogClickListener
        // with 2 and 3; any other code shows the API message or a generic init-failed text.
        if (errorCode == 402) {
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.cloud_disk_full_title)
                    .setMessage(R.string.cloud_disk_full_message)
                    .setNegativeButton(R.string.dump, new UploadDialogClickListener(this, 2))
                    .setPositiveButton(R.string.increase, new UploadDialogClickListener(this, 3))
                    .create()
                    .show();
        } else {
            DialogUtils.showError(activity, ApiError.messageOrDefault(error, activity.getString(R.string.upload_init_failed)),
                    new UploadDialogClickListener(this, 1));
        }
    }

    /**
     * Resets the same state that BatchListener resets, but does not re-add any files.
     */
    @Override
    public void onAccountChanged(String id, String token) {
        accountId = id;
        accountToken = token;
        uploadStarted = false;
        completedItems.clear();
        pendingItems.clear();
    }
}
