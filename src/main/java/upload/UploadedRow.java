/*
 * Row for one uploaded file. setItem keeps the list entry and binds its file, which fills in the
 * thumbnail, the name, a line with size and date, the context actions and a click listener for the
 * file.
 */
package upload;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import utils.AppUtils;

import cz.gallator.app.utils.views.skeleton.GallatorImageViewSkeleton;
import cz.gallator.app.v3.view.RowContextActionLayout;
import cz.gallator.store.gp.R;

import clicks.RowClickListener;
import listeners.UploadedRowOnItemChangedListener;
import model.DownloadItem;
import model.FileListResponse;

public class UploadedRow extends FrameLayout {
    public GallatorImageViewSkeleton icon;
    public TextView nameView;
    public TextView descriptionView;
    public RowContextActionLayout actionLayout;

    public FileListResponse.Entry item;

    public UploadedRow(Context context) {
        super(context);
        View rowView = inflate(context, R.layout.v3_fragment_upload_uploaded_row, this);
        icon = rowView.findViewById(R.id.icon);
        nameView = rowView.findViewById(R.id.name);
        descriptionView = rowView.findViewById(R.id.description);
        actionLayout = rowView.findViewById(R.id.context_actions);
    }

    public void setItem(FileListResponse.Entry item) {
        this.item = item;
        DownloadItem download = item.file;
        bind(download);
    }

    public final void bind(DownloadItem item) {
        icon.loadImage(item.getThumbnailUrl());
        icon.applyOutlineStyle();
        nameView.setText(item.name);
        // The date is read from the stored entry rather than the argument, so bind works only
        // after setItem has set this.item. The text joins the formatted size and the date with a
        // bullet.
        descriptionView.setText(String.format("%s • %s", item.getFormattedSize(), AppUtils.formatDate(getContext(), this.item.file.date)));

        // The action layout gets this row as its owner and the file it acts on.
        actionLayout.ownerView = this;
        actionLayout.file = item;
        actionLayout.setOnItemChangedListener(new UploadedRowOnItemChangedListener(this));

        setOnClickListener(new RowClickListener(this, item));
    }
}
