/*
 * One listener class for four click kinds, chosen by which public constructor is used. Each
 * constructor fills only the fields its kind needs and leaves the rest null, and onClick switches
 * on kind, so each branch must read only those fields. Download actions go through
 * DownloadManager2 messages built by MoreActionsListener.message. Kind 2 opens the gallery, and
 * every kind above 2 toggles playback of the fragment's VideoView.
 */
package detail;

import android.app.Activity;
import android.view.View;
import android.widget.VideoView;

import actions.MoreActionsListener;

import app.filedetail.FileDetailFragment;

import cz.gallator.app.v3.downloads.v2.DownloadManager2;
import cz.gallator.app.v3.downloads.v2.DownloadTask;
import cz.gallator.app.v3.filedetail.FileDetailDownloadProgressView;
import cz.gallator.app.v3.gallery.FullscreenGalleryActivity;

import model.DownloadItem;

import java.util.Collections;

/**
 * File detail clicks: the progress view's pause/resume (kind 0) and cancel (kind 1) buttons, the
 * default thumbnail (kind 2, full screen) and the video preview (kind 3, play/pause).
 */
public final class AboutClickListener implements View.OnClickListener {
    public final int kind;
    public final FileDetailFragment fragment;
    public final FileDetailDownloadProgressView progressView;
    public final DownloadItem item;
    public final String url;

    public AboutClickListener(DownloadItem item, FileDetailFragment fragment) {
        this(0, fragment, null, item, null);
    }

    public AboutClickListener(FileDetailDownloadProgressView progressView, DownloadItem item) {
        this(1, null, progressView, item, null);
    }

    public AboutClickListener(FileDetailFragment fragment, String url) {
        this(2, fragment, null, null, url);
    }

    public AboutClickListener(FileDetailFragment fragment, DownloadItem.Preview preview) {
        // Only the preview's video URL is kept, and preview must not be null.
        this(3, fragment, null, null, preview.videoUrl);
    }

    /**
     * Package-private. kind must match the non-null fields, for example kind 1 with a progress
     * view and an item.
     */
    AboutClickListener(int kind, FileDetailFragment fragment, FileDetailDownloadProgressView progressView, DownloadItem item, String url) {
        this.kind = kind;
        this.fragment = fragment;
        this.progressView = progressView;
        this.item = item;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                Activity activity = fragment.getActivity();
                DownloadManager2 manager = DownloadManager2.getInstance(activity);
                // A fragment that is not attached has no activity, and if either value is missing
                // the click does nothing.
                if (activity == null || manager == null) {
                    return;
                }
                // 6014 = stopped: resume it; otherwise stop the running download (resumable).
                if (item.getState(activity) == 6014) {
                    // Resumes with the item's own download type, or Paid when none is recorded.
                    item.startDownload(activity, item.downloadType != null ? item.downloadType : DownloadTask.DownloadType.Paid, fragment, null);
                } else {
                    manager.sendMessage(2005, MoreActionsListener.message(activity, manager, item));
                }
                return;
            }
            case 1: {
                // Uses the clicked view's context, since this kind has no fragment.
                DownloadManager2 manager = DownloadManager2.getInstance(v.getContext());
                if (manager != null) {
                    manager.sendMessage(2004, MoreActionsListener.message(v.getContext(), manager, item));
                }
                // The bar is reset and the progress view hidden even when no manager was found.
                progressView.progressBar.setProgress(0);
                progressView.setVisibility(View.GONE);
                return;
            }
            case 2:
                // A null URL or an unattached fragment does nothing. Otherwise the gallery opens
                // on a one-image list at index 0.
                if (url != null && fragment.getActivity() != null) {
                    FullscreenGalleryActivity.open(fragment.getActivity(), Collections.singletonList(url), 0);
                }
                return;
            default: {
                // Every kind other than 0 to 2 lands here, so fragment.videoView must be set by
                // the time the preview is clicked.
                VideoView video = fragment.videoView;
                if (video.isPlaying()) {
                    video.pause();
                } else {
                    video.start();
                }
            }
        }
    }
}
