/*
 * Binds one DownloadItem into an inflated row: an icon chosen from the file name, the formatted
 * size, and a status text picked from the item's state code. Tapping the row opens the item only
 * when its state is 6010 and the row sits in a FragmentActivity. The more button's clicks go to a
 * ViewClickHandler built on the row.
 */
package cz.gallator.app.v3.downloads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ui.clicks.ViewClickHandler;
import cz.gallator.store.gp.R;
import icons.FileIcons;
import model.DownloadItem;
import ui.Navigator;

/**
 * Row of one local (downloaded or downloading) file; the more button opens its action list.
 */
public class LocalFilesRow extends FrameLayout {
    /**
     * Null until setItem runs. The click listener checks for null, so a tap before binding does
     * nothing.
     */
    public DownloadItem item;
    public final ImageView icon;
    public final TextView name;
    public final TextView size;
    public final TextView state;

    public LocalFilesRow(Context context) {
        super(context);
        inflate(context, R.layout.v3_local_files_row, this);
        icon = findViewById(R.id.local_file_icon);
        name = findViewById(R.id.local_file_name);
        size = findViewById(R.id.local_file_size);
        state = findViewById(R.id.local_file_state);
        findViewById(R.id.local_file_more).setOnClickListener(new ViewClickHandler(this));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a finished download has a local file to open.
                if (item != null && item.getState(getContext()) == 6010 && getContext() instanceof FragmentActivity) {
                    item.open((FragmentActivity) getContext());
                }
            }
        });
    }

    public void setItem(DownloadItem item) {
        this.item = item;
        icon.setImageResource(FileIcons.forPath(item.name));
        name.setText(item.name);
        size.setText(Navigator.formatSize(item.size));
        // The state is read here at bind time and again on each tap, so a tap acts on the current
        // state rather than the one displayed.
        int code = item.getState(getContext());
        int text;
        switch (code) {
            case 6008:
            case 6009:
                text = R.string.downloading;
                break;
            case 6010:
                text = R.string.downloaded;
                break;
            case 6014:
                text = R.string.paused;
                break;
            // Every other code, including unknown ones, shows the failure text.
            default:
                text = R.string.download_failed;
        }
        state.setText(text);
    }
}
