/*
 * setItem sets the fast button's label from the item's status code. It sets the free button's
 * label and enabled state from the wait left in DownloadManager2. While a wait remains, a delayed
 * reset runs setItem again when the wait ends, so the free button comes back without outside help.
 * onNotice and onReset are DownloadEventListener callbacks that show a notice line or force a
 * redraw. fastForFree must be set before setItem, because it is read only there, both to hide the
 * free button and to pick the fast label.
 */
package cz.gallator.app.v3.filedetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.gallator.app.v3.downloads.v2.DownloadManager2;
import cz.gallator.store.gp.R;
import model.DownloadItem;
import ui.Navigator;
import ya.DownloadEventListener;

/**
 * Free (slow) and fast download buttons. Labels follow the item's download status; the free
 * button shows the wait left until the next free download.
 */
public class FileDetailDownloadButtonsView extends LinearLayout implements DownloadEventListener {
    public boolean fastForFree;
    public TextView freeDownloadButton;
    public TextView fastDownloadButton;
    public TextView noticeView;
    public DownloadItem item;
    // One pending reset at a time, however often setItem runs during the wait.
    public final Runnable reset = this::onReset;

    public FileDetailDownloadButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.v3_view_download_buttons, this);
        freeDownloadButton = findViewById(R.id.free_download_button);
        fastDownloadButton = findViewById(R.id.fast_download_button);
        noticeView = findViewById(R.id.download_notice);
    }

    public void setFreeDownloadButtonClickedListener(View.OnClickListener listener) {
        freeDownloadButton.setOnClickListener(listener);
    }

    public void setFastDownloadButtonClickedListener(View.OnClickListener listener) {
        fastDownloadButton.setOnClickListener(listener);
    }

    /**
     * item must not be null, because getStatus is called on it without a check. The item is kept
     * so that the reset can redraw it.
     */
    public void setItem(DownloadItem item) {
        this.item = item;
        Context context = getContext();
        int status = item.getStatus(context);
        switch (status) {
            case 6008:
            case 6009:
                fastDownloadButton.setText(R.string.downloading);
                break;
            case 6010:
                fastDownloadButton.setText(R.string.download_again);
                break;
            case 6014:
                fastDownloadButton.setText(R.string.resume);
                break;
            // Status codes other than the listed ones fall back to the plain fast label, whose
            // text depends on fastForFree.
            default:
                fastDownloadButton.setText(fastForFree ? R.string.download_fast_for_free : R.string.download_fast);
        }
        freeDownloadButton.setVisibility(fastForFree ? GONE : VISIBLE);
        DownloadManager2 manager = DownloadManager2.getInstance(context);
        // Without a manager the wait counts as zero, so the free button is enabled and shows its
        // normal label.
        int wait = manager == null ? 0 : manager.getRemainingTime(context);
        // No free download while the wait runs; the button comes back when it ends.
        freeDownloadButton.setEnabled(wait <= 0);
        if (wait > 0) {
            freeDownloadButton.setText(context.getString(R.string.download_free_wait, Navigator.formatTime(wait)));
            // The wait is in seconds, as the multiplication by 1000 for postDelayed shows. For
            // example, a wait of 90 posts the reset 90 000 ms later. When the reset runs, setItem
            // reads the wait again and posts another reset if some wait is still left. The old
            // post is removed first so that only one reset is pending.
            removeCallbacks(reset);
            postDelayed(reset, wait * 1000L);
        } else {
            freeDownloadButton.setText(R.string.download_free);
        }
    }

    @Override
    public void onNotice(String notice) {
        noticeView.setText(notice);
        // A null or empty notice hides the line instead of leaving a blank row.
        noticeView.setVisibility(notice == null || notice.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    public void onReset() {
        // The listener may call this before any item has been set, and then there is nothing to
        // redraw.
        if (item != null) {
            setItem(item);
        }
    }
}
