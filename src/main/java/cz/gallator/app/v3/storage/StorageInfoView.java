/*
 * Shows the saved default download location as a readable path, with the free and total space of
 * the volume it lives on and a bar of the used share. refresh runs once at construction, and must
 * be called again after the location changes or space is used, because nothing here watches for
 * that.
 */
package cz.gallator.app.v3.storage;

import android.content.Context;
import android.net.Uri;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import cz.gallator.app.v3.storage.v2.SelectStorageView;
import cz.gallator.store.gp.R;
import n9.AppInfo;
import u9.StorageUtils;

/**
 * The chosen download storage: its path, free and total space, and a usage bar.
 */
public class StorageInfoView extends LinearLayout {
    public final TextView pathView;
    public final TextView spaceView;
    public final ProgressBar usageBar;

    public StorageInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_storage_info, this);
        pathView = findViewById(R.id.storage_path);
        spaceView = findViewById(R.id.storage_space);
        usageBar = findViewById(R.id.storage_usage);
        refresh();
    }

    /** Reads the chosen location and its volume's space again. */
    public void refresh() {
        Context context = getContext();
        Uri folder = AppInfo.getDefaultDirectory(context);
        pathView.setText(SelectStorageView.describe(context, folder));
        File volume = StorageUtils.volumeDir(context, folder);
        // When no volume directory is found for the location, the path still shows, but the space
        // text is blank and the bar is empty.
        if (volume == null) {
            spaceView.setText("");
            usageBar.setProgress(0);
            return;
        }
        StatFs stat = new StatFs(volume.getPath());
        long free = stat.getAvailableBytes();
        long total = stat.getTotalBytes();
        spaceView.setText(context.getString(R.string.storage_free_of_total,
                Formatter.formatFileSize(context, free), Formatter.formatFileSize(context, total)));
        usageBar.setMax(100);
        // The used share is total minus free, in percent. For example, 64 GB total with 16 GB free
        // gives 48 × 100 / 64 = 75. A total of 0 gives 0 instead of dividing by zero.
        usageBar.setProgress(total > 0 ? (int) ((total - free) * 100 / total) : 0);
    }
}
