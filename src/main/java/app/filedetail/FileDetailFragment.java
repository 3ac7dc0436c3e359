/*
 * Shows one file's detail screen and keeps it in step with that file's download. newInstance packs
 * the item, password and source into arguments, and onCreateView unpacks them. onCreateView also
 * swaps in the download manager's live item when one is tracked, picks a video, pager or
 * single-image preview, and wires FileDetailActionListener codes onto the controls. The
 * DownloadListener callbacks then switch the open button, the download buttons and the progress
 * view as the task changes state. onResume and onPause register and unregister the listeners in
 * pairs and save and restore the pager page, while checkDownloadStatus asks the status service
 * whether the fast download is free.
 */
package app.filedetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import analytics.Analytics;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import base.BaseFragment;

import callback.ResultCallback;

import n9.AppInfo;

import cz.gallator.app.utils.views.skeleton.GallatorImageViewSkeleton;
import cz.gallator.app.v3.downloads.v2.DownloadManager2;
import cz.gallator.app.v3.downloads.v2.DownloadTask;
import cz.gallator.app.v3.filedetail.FileDetailDownloadButtonsView;
import cz.gallator.app.v3.filedetail.FileDetailDownloadProgressView;
import cz.gallator.app.v3.filedetail.FileDetailView;
import cz.gallator.app.v3.storage.v2.SelectStorageActivity;
import cz.gallator.store.gp.R;

import data.UploadItem;

import detail.AboutClickListener;

import download.DownloadListener;

import events.Event;

import filemenu.FileMenu;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import logging.ErrorLogger;

import model.ApiError;
import model.DownloadItem;

import ya.DownloadEntry;

import services.ErrorCode;
import services.ServiceRegistry;

import sheet.MenuSheetDialog;

import text.StringUtils;

import ui.Navigator;

public class FileDetailFragment extends BaseFragment implements DownloadListener {

    public GallatorImageViewSkeleton defaultThumb;
    public DownloadItem fileInfo;
    public ImageView leftArrow;
    public ThumbsAdapter thumbsAdapter;
    public View openFileButton;
    public FileDetailDownloadButtonsView downloadButtons;
    public ImageView rightArrow;
    public FileDetailDownloadProgressView downloadProgress;
    public VideoView videoView;
    public ViewPager thumbsPager;
    public TextView titleView;
    public FileDetailView detailView;

    /**
     * Holds the pager index saved in onPause and restored in onResume. The initial 0 makes the
     * first resume show the first page.
     */
    public int savedPage = 0;
    /**
     * Set when a storage choice has started a download. The very next onResume clears it after
     * skipping one listener registration on the item.
     */
    public boolean returnedFromStorage = false;
    /**
     * Makes file_detail_viewed fire once per fragment instance, while the screen view is logged on
     * every resume.
     */
    public boolean viewedReported = false;
    public MenuSheetDialog moreMenu = null;

    public FileDetailFragment() {
    }

    /**
     * The argument keys "fli", "password" and "source" are read back in onCreateView and onResume. The
     * item must be Serializable to go into the Bundle.
     */
    public static FileDetailFragment newInstance(DownloadItem item, String password, String source) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("fli", item);
        bundle.putString("password", password);
        bundle.putString("source", source);
        FileDetailFragment fragment = new FileDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When a child other than a FileDetailFragment attaches without tracker access, this fragment
     * removes itself from its parent's manager. The removal is committed without being added to
     * the back stack, so Back does not restore it.
     */
    @Override
    public void onChildFragmentAttached(Fragment childFragment, boolean enableTrackerAccess) {
        if (!(childFragment instanceof FileDetailFragment) && !enableTrackerAccess) {
            FragmentManager fragmentManager = getParentFragmentManager();
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.remove(this);
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both paths return false, so the selection is never reported as consumed here and normal
        // menu processing continues.
        if (item.getItemId() == R.id.more_menu) {
            if (this.fileInfo != null) {
                FragmentActivity fragmentActivity = requireActivity();
                // The sheet opens only while this fragment is the one shown in fragment_container,
                // so a fragment left underneath another one does not react.
                if (fragmentActivity != null && equals(fragmentActivity.getSupportFragmentManager().findFragmentById(R.id.fragment_container))) {
                    FileMenu fileMenu = new FileMenu();
                    fileMenu.setup(getActivity(), this.fileInfo, 2, new FileMenu.Listener() {
                        @Override
                        public void onFastDownload(Activity activity, DownloadItem downloadItem) {
                            FileDetailFragment fragment = FileDetailFragment.this;
                            DownloadItem item3 = fragment.fileInfo;
                            if (item3 != null) {
                                item3.download(fragment.getActivity(), DownloadTask.DownloadType.Paid, fragment);
                            }
                        }

                        @Override
                        public void onContinueDownload(Activity activity, DownloadItem downloadItem) {
                            // Resumes only from status 6014. A missing download type defaults to
                            // Paid before the download restarts with this fragment as listener.
                            if (downloadItem.getStatus(activity) == 6014) {
                                FileDetailFragment fragment = FileDetailFragment.this;
                                if (downloadItem.downloadType == null) {
                                    downloadItem.downloadType = DownloadTask.DownloadType.Paid;
                                }
                                downloadItem.startDownload(activity, downloadItem.downloadType, fragment, null);
                            }
                        }
                    });
                    // These entries are for owners only. Codes 5, 6 and 7 select rename, move and
                    // the listener's default delete branch, and each entry is given an order value
                    // of 3, 4 or 8.
                    if (this.fileInfo.owned) {
                        FileMenu.Entry renameEntry = new FileMenu.Entry(R.drawable.v3_ic_vector_edit, R.string.rename, new FileDetailActionListener(this, 5));
                        renameEntry.order = 3.0f;
                        fileMenu.entries.add(renameEntry);
                        FileMenu.Entry moveEntry = new FileMenu.Entry(R.drawable.v3_ic_vector_move, R.string.move_files, new FileDetailActionListener(this, 6));
                        moveEntry.order = 4.0f;
                        fileMenu.entries.add(moveEntry);
                        FileMenu.Entry trashEntry = new FileMenu.Entry(R.drawable.v3_ic_vector_trash, R.string.remove_file, new FileDetailActionListener(this, 7));
                        trashEntry.order = 8.0f;
                        fileMenu.entries.add(trashEntry);
                    }
                    // Kept so onPause can dismiss the sheet; onDestroy clears it.
                    this.moreMenu = fileMenu.show(getActivity(), null);
                }
            }
            return false;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflating only into a menu with no visible items keeps repeated calls from adding the
        // same items twice.
        if (!menu.hasVisibleItems()) {
            inflater.inflate(R.menu.menu_file_detail, menu);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.moreMenu = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup.LayoutParams layoutParams;
        DownloadItem fileInfo;
        View root = inflater.inflate(R.layout.v3_fragment_filedetail, container, false);
        setToolbar(root.findViewById(R.id.toolbar));
        setHasOptionsMenu(true);
        setTitle(R.string.file_detail);
        Context context = getActivity();
        // Masking with 15 keeps the screen size bits, where 3 and above are the large and
        // extra-large size classes. On those screens the thumbs area is set to 400 dp, for example
        // 800 px at density 2.
        if (context != null && (context.getResources().getConfiguration().screenLayout & 15) >= 3) {
            View thumbsView = root.findViewById(R.id.thumbs);
            layoutParams = thumbsView.getLayoutParams();
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400.0f, getResources().getDisplayMetrics());
            thumbsView.setLayoutParams(layoutParams);
        }
        this.videoView = root.findViewById(R.id.video_view);
        this.thumbsPager = root.findViewById(R.id.thumbs_viewpager);
        this.leftArrow = root.findViewById(R.id.arrow_left);
        // Action codes 0 to 4 map to previous, next, open, free download and fast download.
        this.leftArrow.setOnClickListener(new FileDetailActionListener(this, 0));
        this.rightArrow = root.findViewById(R.id.arrow_right);
        this.rightArrow.setOnClickListener(new FileDetailActionListener(this, 1));
        this.defaultThumb = root.findViewById(R.id.thumb_default);
        this.openFileButton = root.findViewById(R.id.open_file_button);
        this.openFileButton.setOnClickListener(new FileDetailActionListener(this, 2));
        this.downloadButtons = root.findViewById(R.id.file_download_buttons_view);
        this.downloadButtons.setFreeDownloadButtonClickedListener(new FileDetailActionListener(this, 3));
        this.downloadButtons.setFastDownloadButtonClickedListener(new FileDetailActionListener(this, 4));
        this.downloadProgress = root.findViewById(R.id.file_download_progress_view);
        this.detailView = root.findViewById(R.id.file_detail_view);
        // Without arguments, or without an item under "fli", fileInfo stays null and only the
        // inflated layout is shown. Later methods check fileInfo for null.
        final Bundle bundle = this.mArguments;
        if (bundle != null && (fileInfo = (DownloadItem) bundle.getSerializable("fli")) != null) {
            this.fileInfo = fileInfo;
            DownloadManager2 downloadManager = DownloadManager2.getInstance(getContext());
            if (downloadManager != null) {
                // A tracked task's item replaces the argument copy, so the screen reflects the
                // running download. owned is copied over first, because it decides whether the
                // owner menu entries appear.
                DownloadEntry searchForDownload = downloadManager.getTask(fileInfo.id);
                if (searchForDownload != null) {
                    DownloadItem downloadItem = searchForDownload.item;
                    if (downloadItem != null) {
                        downloadItem.owned = fileInfo.owned;
                        this.fileInfo = fileInfo = downloadItem;
                    }
                }
            }
            setTitle(fileInfo.inTrash ? R.string.file_detail_in_trash : R.string.file_detail);
            this.titleView = root.findViewById(R.id.title);
            this.titleView.setText(fileInfo.name);
            this.downloadButtons.setItem(fileInfo);
            FileDetailDownloadProgressView fileDetailDownloadProgressView = this.downloadProgress;
            fileDetailDownloadProgressView.primaryButton.setOnClickListener(new AboutClickListener(fileInfo, this));
            fileDetailDownloadProgressView.secondaryButton.setOnClickListener(new AboutClickListener(fileDetailDownloadProgressView, fileInfo));
            this.detailView.setItem(fileInfo);
            DownloadItem.Preview preview = fileInfo.preview;
            // There are three preview modes: video when the preview has a non-empty videoUrl, a
            // pager when there are two or more thumbnails, and otherwise one image. A null
            // thumbnail list counts as 0.
            if (preview == null || StringUtils.isEmpty(preview.videoUrl)) {
                this.videoView.setVisibility(View.GONE);
                List thumbnails = fileInfo.thumbnails;
                if ((thumbnails == null ? 0 : thumbnails.size()) <= 1) {
                    this.thumbsPager.setVisibility(View.GONE);
                    this.leftArrow.setVisibility(View.GONE);
                    this.rightArrow.setVisibility(View.GONE);
                    this.defaultThumb.setVisibility(View.VISIBLE);
                    // The image source is chosen in order: preview.imageUrl, then the thumbnail
                    // URL, then the icon URL. Example: no preview and an empty thumbnail URL give
                    // the icon URL.
                    String thumbUrl = (preview == null || StringUtils.isEmpty(preview.imageUrl)) ? (StringUtils.isEmpty(fileInfo.getThumbnailUrl())) ? fileInfo.getIconUrl() : fileInfo.getThumbnailUrl() : preview.imageUrl;
                    this.defaultThumb.loadImage(thumbUrl);
                    this.defaultThumb.setOnClickListener(new AboutClickListener(this, thumbUrl));
                } else {
                    this.thumbsPager.setVisibility(View.VISIBLE);
                    this.leftArrow.setVisibility(View.VISIBLE);
                    this.rightArrow.setVisibility(View.VISIBLE);
                    this.defaultThumb.setVisibility(View.GONE);
                    this.thumbsAdapter = new ThumbsAdapter(this, thumbnails);
                    this.thumbsPager.setAdapter(this.thumbsAdapter);
                }
            } else {
                String videoUri = preview.videoUrl;
                // The header map is sent with the video request, so the stream is fetched with the
                // app's user agent.
                Map<String, String> map = new LinkedHashMap<String, String>();
                map.put("User-Agent", AppInfo.getUserAgent());
                this.videoView.setOnClickListener(new AboutClickListener(this, preview));
                this.videoView.setVisibility(View.VISIBLE);
                this.videoView.setVideoURI(Uri.parse(videoUri), map);
                // Restarting on completion makes the preview loop.
                this.videoView.setOnCompletionListener(new ReplayOnCompletionListener(this));
                this.videoView.start();
                this.thumbsPager.setVisibility(View.GONE);
                this.leftArrow.setVisibility(View.GONE);
                this.rightArrow.setVisibility(View.GONE);
            }
            // Runs only for an item read from the arguments, after the download buttons have been
            // given their item.
            checkDownloadStatus(fileInfo);
        }
        // Runs after any swap, so the password lands on whichever item the fragment kept.
        if (this.fileInfo != null && getArguments() != null) {
            this.fileInfo.setPassword(getArguments().getString("password"));
        }
        return root;
    }

    /**
     * Undoes what onResume registers, saves the pager page and closes any open menu sheet.
     */
    @Override
    public void onPause() {
        // Setting mCalled by hand meets the fragment framework's check that onPause reached
        // Fragment's own version, without calling super.
        this.mCalled = true;
        final FragmentActivity fragmentActivity = getActivity();
        if (this.fileInfo != null) {
            final DownloadItem downloadItem = this.fileInfo;
            downloadItem.unregisterListener(fragmentActivity, this);
            DownloadManager2 downloadManager = DownloadManager2.getInstance(fragmentActivity);
            if (downloadManager != null) {
                downloadManager.listeners.remove(this.downloadButtons);
            }
        }
        // Restored in onResume when the fragment comes back.
        this.savedPage = this.thumbsPager.getCurrentItem();

        if (this.moreMenu != null) {
            this.moreMenu.dismiss();
            this.moreMenu = null;
        }
    }

    @Override
    public void onResume() {
        this.mCalled = true;
        FragmentActivity fragmentActivity = getActivity();
        // After a storage result, downloadToStorage was handed this fragment, so registration on
        // the item is skipped once. The flag is reset right after in every case.
        if (!this.returnedFromStorage) {
            final DownloadItem fileInfo = this.fileInfo;
            if (fileInfo != null && fragmentActivity != null) {
                fileInfo.registerListener(fragmentActivity, this);
            }
        }

        this.returnedFromStorage = false;
        if (this.fileInfo != null) {
            DownloadManager2 downloadManager = DownloadManager2.getInstance(fragmentActivity);
            if (downloadManager != null) {
                // Added here and removed in onPause, so each pause and resume pair stays balanced.
                downloadManager.listeners.add(this.downloadButtons);
            }
        }
        // Restores the page saved by onPause. In video or single-image mode the pager is hidden
        // and has no adapter.
        this.thumbsPager.setCurrentItem(this.savedPage);
        // A playback error on restart is logged, so it cannot stop the rest of onResume from
        // running.
        try {
            if (this.videoView != null && this.videoView.getVisibility() == View.VISIBLE) {
                this.videoView.start();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        Analytics.getInstance().logScreen(fragmentActivity, "file_detail");
        if (!this.viewedReported) {
            this.viewedReported = true;

            if (this.fileInfo != null) {
                // The source is optional: missing arguments or an empty string leave it out of the
                // event. The size is sent as formatted text rather than raw bytes.
                String source = getArguments() == null ? null : getArguments().getString("source");

                Event.Params builder = new Event.Params();
                builder.put("content_type", this.fileInfo.contentType);
                builder.put("size", Navigator.formatSize(this.fileInfo.size));
                if (!StringUtils.isEmpty(source)) {
                    builder.put("source", source);
                }
                Analytics.getInstance().logEvent(fragmentActivity, "file_detail_viewed", builder);
            }
        }
    }

    @Override
    public void onDownloadCancelled(final DownloadTask task) {
        this.downloadButtons.setVisibility(View.VISIBLE);
        this.downloadProgress.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadFailed(final DownloadTask task, final int errorCode, final String errorMessage) {
        this.openFileButton.setVisibility(View.GONE);
        this.downloadButtons.setVisibility(View.VISIBLE);
        this.downloadProgress.setVisibility(View.GONE);
        // The error is shown only for a restartable task whose message is not the IGNORED code. If
        // either condition fails, the screen stays silent.
        if (task.restartable && !ErrorCode.IGNORED.code.equals(errorMessage)) {
            Navigator.showDownloadError(this.getActivity(), errorCode, errorMessage, this.fileInfo);
        }
    }

    @Override
    public void onDownloadPaused(final DownloadTask task) {
        this.downloadButtons.setVisibility(View.GONE);
        this.downloadProgress.onDownloadPaused(task);
    }

    @Override
    public void onDownloadPending(final DownloadTask task) {
        // The open button appears as soon as a download is pending, and the fast-for-free check
        // runs again for the current item.
        this.openFileButton.setVisibility(View.VISIBLE);
        this.downloadButtons.setVisibility(View.GONE);
        this.downloadProgress.setVisibility(View.GONE);
        Navigator.showDownloadStarted(this.getActivity());
        this.checkDownloadStatus(this.fileInfo);
    }

    @Override
    public void onDownloadProgress(final DownloadTask task, final float progress, final long bytesDownloaded, final long totalBytes) {
        this.openFileButton.setVisibility(View.GONE);
        this.downloadProgress.onDownloadProgress(task, progress, bytesDownloaded, totalBytes);
    }

    @Override
    public void onDownloadQueued(final DownloadTask task) {
        this.openFileButton.setVisibility(View.GONE);
        this.downloadButtons.setVisibility(View.VISIBLE);
        this.downloadProgress.setVisibility(View.GONE);
    }

    @Override
    public void onDownloadRunning(final DownloadTask downloadTask) {
        this.openFileButton.setVisibility(View.GONE);
        this.downloadButtons.setVisibility(View.GONE);
        this.downloadProgress.onDownloadRunning(downloadTask);
    }

    @Override
    public void onDownloadStopped(DownloadTask task) {
        this.openFileButton.setVisibility(View.GONE);
        this.downloadButtons.setVisibility(View.GONE);
        this.downloadProgress.onDownloadStopped(task);
    }

    @Override
    public String getScreenName() {
        return "file_detail";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bundle bundle = SelectStorageActivity.resultExtras(requestCode, resultCode, data);
        if (bundle != null) {
            final DownloadItem fileInfo = this.fileInfo;
            if (fileInfo != null) {
                this.returnedFromStorage = true;
                fileInfo.downloadToStorage(this.getContext(), this, bundle);
            }
        }
    }

    /**
     * Asks the status service about this one file id. On success, fastForFree is set to whether
     * the result contains the id. When it does, the free button is hidden and, unless the item's
     * status is 6008, 6009, 6010 or 6014, the fast button is relabelled. Example: an id that is
     * present with status 6014 hides the free button but keeps the label. An absent id sets the
     * flag false without showing the free button again. Failures change nothing, and a null
     * context skips the request.
     */
    public final void checkDownloadStatus(final DownloadItem item) {
        if (item == null)
            return;
        final Context context = getContext();
        if (context == null)
            return;

        final String fileId = item.id;
        ServiceRegistry.get(context).statusService.fetch(Collections.singletonList(fileId), new ResultCallback() {

            @Override
            public void onSuccess(UploadItem result) {
                FileDetailDownloadButtonsView buttons = downloadButtons;
                // The assignment inside the condition both stores the flag on the view and tests
                // it.
                if (buttons.fastForFree = result.contains(fileId)) {
                    int errorCode = item.getStatus(buttons.getContext());
                    buttons.freeDownloadButton.setVisibility(View.GONE);
                    if (errorCode != 6008 && errorCode != 6009 && errorCode != 6010 && errorCode != 6014) {
                        buttons.fastDownloadButton.setText(R.string.download_fast_for_free);
                    }
                }
            }

            @Override
            public void onFailure(ApiError error) {
            }
        });
    }

}
