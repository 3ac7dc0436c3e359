/*
 * A FrameLayout that hands its clicks to a ViewClickHandler. It holds the row's view, file and
 * change listener as public fields, which callers set before a click.
 */
package cz.gallator.app.v3.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.ui.clicks.ViewClickHandler;
import model.DownloadItem;

/**
 * The "more" button of a row: a click opens the row's context menu (rename) for file.
 */
public class RowContextActionLayout extends FrameLayout {
    public interface DragSource {
        Bitmap createDragBitmap();
    }

    /** updated is the changed file, or null when it was removed. */
    public interface OnItemChangedListener {
        void onItemChanged(DownloadItem updated);
    }

    public View ownerView;
    public DownloadItem file;
    public OnItemChangedListener listener;

    public RowContextActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The handler gets this layout itself, not its field values. Whatever the fields hold when
        // the click happens is therefore what the layout carries.
        setOnClickListener(new ViewClickHandler(this));
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        this.listener = listener;
    }
}
