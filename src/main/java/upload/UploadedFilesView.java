/*
 * Expandable section for one uploaded batch: when expanded, it loads the batch's file list from
 * the server and shows one UploadedRow per file. setItem stores the batch and shows its date, and
 * it must run before the first expand, which reads the batch id. While the GET request runs, a
 * skeleton placeholder is shown. Collapsing drops the rows, so every expand fetches the list
 * again.
 */
package upload;

import android.content.Context;
import android.view.View;

import callbacks.ListCallback;
import model.ApiError;
import model.BatchListItem;
import model.FileListResponse;
import network.ConnectivityRequest;
import api.ApiResponseHandler;
import services.ServiceRegistry;
import services.UploadApi;

import utils.AppUtils;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class UploadedFilesView extends UploadContainerView {
    public BatchListItem folder;

    public UploadedFilesView(Context context) {
        super(context);
    }

    @Override
    public View inflateLayout(Context context) {
        View rootView = super.inflateLayout(context);
        expandButton.setVisibility(VISIBLE);
        // Starts collapsed with the expand button visible; the success callback later checks this
        // container's visibility.
        expandableContainer.setVisibility(GONE);
        expandButton.setOnClickListener(new ContainerClickListener(this, 1));
        return rootView;
    }

    @Override
    public void onExpandedChanged(boolean expanded) {
        if (expanded) {
            saveView.setVisibility(GONE);
            skeletonTemplateView.setVisibility(VISIBLE);
            getSkeletonView().showSkeleton();
            UploadApi uploadVault = ServiceRegistry.getInstance(getContext()).uploadApi;
            String ownerId = folder.id;
            ListCallback cb = new ListCallback() {
                @Override
                public void onSuccess(Object result) {
                    FileListResponse response = (FileListResponse) result;
                    Context context = UploadedFilesView.this.getContext();
                    // Rows are built and the skeleton hidden only while a context is available and
                    // the list is still expanded; a collapsed list fetches anew on its next expand.
                    if (context != null && expandableContainer.getVisibility() == VISIBLE) {
                        for (FileListResponse.Entry item : response.items) {
                            UploadedRow row = new UploadedRow(context);
                            row.setItem(item);
                            expandableContainer.addView(row);
                        }
                        getSkeletonView().showOriginal();
                        hideSkeletonTemplate();
                    }
                }

                @Override
                public void onError(ApiError error) {
                    // No rows come; the loading placeholder goes.
                    getSkeletonView().showOriginal();
                    hideSkeletonTemplate();
                }
            };
            // Builds a GET for private/<id>/file-list, for example private/42/file-list for batch
            // id 42. Caching is off, so every expand reaches the server, and only the first 50
            // entries from offset 0 are requested.
            ConnectivityRequest request = uploadVault.createRequest("upload_batch_url_v8", new ApiResponseHandler(uploadVault, cb));
            request.method = "GET";
            request.cacheEnabled = false;
            String format = String.format("private/%s/file-list", ownerId);
            request.setPath(format);
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("offset", 0);
            params.put("limit", 50);
            request.params = params;
            request.execute();
        } else {
            // Rows are removed rather than hidden, so the next expand starts its fetch from an
            // empty container.
            hideSkeletonTemplate();
            expandableContainer.removeAllViews();
        }
    }

    public void setItem(BatchListItem item) {
        this.folder = item;
        Context context = getContext();
        Date date = item.date;
        this.dateView.setText(AppUtils.formatDate(context, date));
        // A batch shows only its date; the folder title and folder views are hidden.
        folderTitleView.setVisibility(GONE);
        folderView.setVisibility(GONE);
    }
}
