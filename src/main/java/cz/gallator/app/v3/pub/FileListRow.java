/*
 * bind stores the adapter and the file, shows the name, starts loading the thumbnail or shows the
 * type icon, and applies the current status text again. setStatus replaces the size text while an
 * action runs. The status is kept in a field, so binding again keeps showing it. dragStarter is
 * also used by FolderListRow: on long click it takes a bitmap from the source and starts a system
 * drag with the row as local state, and it reports the click as handled only if the drag started.
 */
package cz.gallator.app.v3.pub;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.binding.MultiTypeListener;
import app.ui.clicks.ViewClickHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import cz.gallator.app.utils.views.skeleton.GallatorImageViewSkeleton;
import cz.gallator.app.v3.view.RowContextActionLayout;
import cz.gallator.store.gp.R;
import files.FileListAdapter;
import icons.FileIcons;
import model.DownloadItem;

/**
 * A file row: thumbnail or type icon, name, size or the running action's status, and the action
 * button (row actions on click, drag of the row on long click).
 */
public class FileListRow extends FrameLayout {
    public FileListAdapter owner;
    public DownloadItem file;
    public GallatorImageViewSkeleton icon;
    public TextView nameView;
    public TextView descriptionView;
    public View actionButton;
    /**
     * bind applies this again instead of clearing it, so the text stays until setStatus(null) is
     * called.
     */
    public String status;

    public FileListRow(Context context) {
        super(context);
        inflate(context, R.layout.v3_row_file, this);
        icon = findViewById(R.id.icon);
        nameView = findViewById(R.id.name);
        descriptionView = findViewById(R.id.description);
        actionButton = findViewById(R.id.action_button);
        actionButton.setOnClickListener(new ViewClickHandler(this));
        actionButton.setOnLongClickListener(dragStarter(this, new MultiTypeListener(this)));
    }

    public void bind(FileListAdapter owner, DownloadItem file, boolean checked) {
        this.owner = owner;
        this.file = file;
        nameView.setText(file.name);
        String thumb = file.getThumbnailUrl();
        // A null or empty URL counts as no thumbnail and shows the type icon.
        if (thumb == null || thumb.isEmpty()) {
            setPreview(null);
        } else {
            icon.loadImage(thumb);
        }
        setStatus(status);
        setBackgroundColor(checked ? 0x332196F3 : 0);
    }

    /** A null bitmap goes back to the icon of the file's type. */
    public void setPreview(Bitmap bitmap) {
        // Any pending load into this view is cancelled first, so an earlier thumbnail cannot
        // arrive later and replace the bitmap or icon set here.
        ImageLoader.getInstance(getContext()).cancelDisplayTask(icon);
        if (bitmap != null) {
            icon.setImageBitmap(bitmap);
        } else {
            // Without a bound file the icon is looked up with a null name.
            icon.setImageResource(FileIcons.forPath(file != null ? file.name : null));
        }
    }

    /** Status text of a running action instead of the size; null clears it. */
    public void setStatus(String status) {
        this.status = status;
        // The status text comes first, then the file's formatted size, then empty text when no
        // file is bound.
        descriptionView.setText(status != null ? status : file != null ? file.getFormattedSize() : "");
    }

    // The drag image shows the row as it is, without pressed or checked highlight.
    public void prepareSnapshot() {
        setPressed(false);
        setBackgroundColor(0);
    }

    /** Long click starts dragging row, drawn with the source's bitmap. */
    public static View.OnLongClickListener dragStarter(final View row, final RowContextActionLayout.DragSource source) {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The bitmap is built once per long click, before the drag starts. The shadow
                // draws this bitmap instead of the row, and its size sets the shadow's size. The
                // touch point is its centre, so a 300 × 80 bitmap is held at (150, 40).
                final Bitmap image = source.createDragBitmap();
                // The row itself travels as local state, so drop targets in this app can reach it.
                // Flags 0 means no global drag, so other apps cannot receive it. The clip data is
                // only a plain-text placeholder labelled "row".
                return row.startDragAndDrop(ClipData.newPlainText("row", ""), new View.DragShadowBuilder(row) {
                    @Override
                    public void onProvideShadowMetrics(Point size, Point touch) {
                        size.set(image.getWidth(), image.getHeight());
                        touch.set(image.getWidth() / 2, image.getHeight() / 2);
                    }

                    @Override
                    public void onDrawShadow(Canvas canvas) {
                        canvas.drawBitmap(image, 0, 0, null);
                    }
                }, row, 0);
            }
        };
    }
}
