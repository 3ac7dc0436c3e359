/*
 * Fills four text rows from a DownloadItem. A missing content type, name or date becomes empty
 * text instead of failing.
 */
package cz.gallator.app.v3.filedetail;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import cz.gallator.store.gp.R;
import model.DownloadItem;
import ui.Navigator;

/** The file's metadata rows: size, type, extension and date. */
public class FileDetailView extends LinearLayout {
    public TextView sizeView, typeView, extensionView, dateView;

    public FileDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.v3_view_file_detail, this);
        sizeView = findViewById(R.id.detail_size);
        typeView = findViewById(R.id.detail_type);
        extensionView = findViewById(R.id.detail_extension);
        dateView = findViewById(R.id.detail_date);
    }

    public void setItem(DownloadItem item) {
        sizeView.setText(Navigator.formatSize(item.size));
        typeView.setText(item.contentType == null ? "" : item.contentType);
        String name = item.name == null ? "" : item.name;
        // The extension is the text after the last dot, upper-cased with Locale.US so the result
        // does not depend on the device language. For example, "photo.tar.gz" gives "GZ", "README"
        // gives an empty string, and "file." also gives an empty string.
        int dot = name.lastIndexOf('.');
        extensionView.setText(dot >= 0 ? name.substring(dot + 1).toUpperCase(Locale.US) : "");
        // Formatted with the device's short date format, which follows the user's locale settings.
        dateView.setText(item.date == null ? "" : DateFormat.getDateFormat(getContext()).format(item.date));
    }
}
