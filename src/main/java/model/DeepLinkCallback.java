/*
 * Opens a file fetched for a deep link on the homepage, or shows a message when the fetch fails.
 */
package model;

import app.filedetail.FileDetailFragment;

import cz.gallator.app.v3.homepage.HomepageActivityV3;
import cz.gallator.store.gp.R;

import services.ServiceRegistry;

import ui.DialogUtils;

/**
 * File-detail deep link: shows the fetched file's detail, or the error.
 */
public final class DeepLinkCallback implements ServiceRegistry.Callback<DownloadItem> {
    public final HomepageActivityV3 activity;
    public final String password;
    public final String source;

    public DeepLinkCallback(HomepageActivityV3 activity, String password, String source) {
        this.activity = activity;
        this.password = password;
        this.source = source;
    }

    @Override
    public void onSuccess(DownloadItem file) {
        // A finishing activity gets nothing added, so a late answer is simply dropped.
        if (activity.isFinishing()) {
            return;
        }
        // The homepage's addFragmentWithTag runs showFragment first, as the FileDetail intent does.
        activity.addFragmentWithTag(FileDetailFragment.newInstance(file, password, source));
    }

    @Override
    public void onError(ApiError error) {
        if (!activity.isFinishing()) {
            // The server's message is used when present and non-empty; otherwise the
            // file-not-found text is shown.
            DialogUtils.showMessageDialog(activity, ApiError.messageOrDefault(error, activity.getString(R.string.file_not_found)), null);
        }
    }
}
