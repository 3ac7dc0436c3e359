/*
 * Builds a radio list of download locations and rebuilds it after every selection change. The list
 * holds the public Downloads folder for internal storage, every further app-specific external
 * files directory as an SD card, and the current selection when it matches none of them. select
 * records a Uri, writes it to preferences when auto-save is on, rebuilds the list and notifies the
 * listener. The choose-folder button starts the system tree picker from the hosting activity, or
 * the app's own directory chooser when no picker exists. That activity must pass onActivityResult
 * to this view, where a returned tree gets persisted access when possible and becomes the
 * selection.
 */
package cz.gallator.app.v3.storage.v2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import cz.gallator.app.utils.prefs.Prefs;
import cz.gallator.app.v3.filechooser.FileChooserActivity;
import cz.gallator.app.v3.filechooser.FileChooserBase;
import cz.gallator.store.gp.R;
import n9.AppInfo;
import u9.StorageUtils;

/**
 * Picker of the download location: the device volumes, the chosen folder, and a "choose folder"
 * entry that opens the system tree picker.
 */
public class SelectStorageView extends LinearLayout {
    public interface Listener {
        void onStorageChanged();
    }

    public static final int REQUEST_CODE = 0x5702;
    // The key n9.AppInfo.getDefaultDirectory reads.
    public static final String KEY = "Gallator_downloadDir";

    /**
     * Off unless set, so by default a selection changes only selected and not the saved default.
     */
    public boolean autoSave;
    public Listener listener;
    public Uri selected;
    public final RadioGroup options;

    public SelectStorageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_select_storage, this);
        options = findViewById(R.id.storage_options);
        findViewById(R.id.choose_folder).setOnClickListener(v -> {
            // The view's context may be a wrapper, and activity() unwraps it. Without an activity
            // the button does nothing.
            Activity activity = activity();
            if (activity != null) {
                try {
                    // The result goes to the activity, not to this view.
                    activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    // No system folder picker: the app's own chooser picks a folder, from the download folder on
                    FileChooserActivity.start(activity, null, FileChooserBase.MODE_DIR, false, true, false, REQUEST_CODE);
                }
            }
        });
        // Starts from the saved default. The Uri may be a file Uri or a tree Uri.
        selected = AppInfo.getDefaultDirectory(context);
        showChoices();
    }

    public void setAutoSavePathChanges(boolean autoSave) {
        this.autoSave = autoSave;
    }

    public void setOnStorageChangedListener(Listener listener) {
        this.listener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests, cancelled picks and results without a Uri are ignored.
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri tree = data.getData();
        try {
            // Persisting read and write permission keeps access to the tree after the app
            // restarts.
            getContext().getContentResolver().takePersistableUriPermission(tree,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (SecurityException e) {
            // not offered as persistable: usable for this session only
        }
        select(tree);
    }

    public void select(Uri uri) {
        // Picking the current Uri again changes nothing: no preference write, no rebuild and no
        // listener call. uri must not be null, since equals is called on it.
        if (uri.equals(selected)) {
            return;
        }
        selected = uri;
        if (autoSave) {
            Prefs.putString(getContext(), KEY, uri.toString());
        }
        showChoices();
        if (listener != null) {
            listener.onStorageChanged();
        }
    }

    /** The device volumes (public Downloads on the internal one), plus the current choice. */
    public final void showChoices() {
        Context context = getContext();
        // A LinkedHashMap keeps the order internal, SD cards, then chosen folder. A Uri that is
        // already present keeps its first label.
        Map<Uri, String> choices = new LinkedHashMap<>();
        choices.put(Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)),
                context.getString(R.string.storage_internal));
        File[] dirs = context.getExternalFilesDirs(null);
        // Starts at 1 because entry 0 is the primary volume, which is already covered by the
        // Downloads folder. Entries are null for volumes that are not available at the moment, and
        // those are skipped.
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                choices.put(Uri.fromFile(dirs[i]), context.getString(R.string.storage_sd_card));
            }
        }
        // The current selection is added, with the folder label, only when it matches no listed
        // location.
        if (selected != null && !choices.containsKey(selected)) {
            choices.put(selected, context.getString(R.string.storage_folder));
        }
        // The listener is detached before the rebuild, so removing buttons and checking the
        // selected one do not call select.
        options.setOnCheckedChangeListener(null);
        options.removeAllViews();
        final Map<Integer, Uri> byId = new LinkedHashMap<>();
        for (Map.Entry<Uri, String> c : choices.entrySet()) {
            RadioButton button = new RadioButton(context);
            button.setId(View.generateViewId());
            button.setText(c.getValue() + "\n" + describe(context, c.getKey()));
            options.addView(button);
            // Generated ids are unique, so byId maps each button of this build back to its Uri.
            byId.put(button.getId(), c.getKey());
            if (c.getKey().equals(selected)) {
                options.check(button.getId());
            }
        }
        options.setOnCheckedChangeListener((group, id) -> {
            // Ids not created by this build, such as the one reported when the group is cleared,
            // are ignored.
            if (byId.containsKey(id)) {
                select(byId.get(id));
            }
        });
    }

    /** Readable path of a file or SAF tree Uri. */
    public static String describe(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        // File Uris and content Uris that are not trees give their raw path.
        if ("file".equals(uri.getScheme()) || !DocumentsContract.isTreeUri(uri)) {
            return uri.getPath();
        }
        String docId = DocumentsContract.getTreeDocumentId(uri);
        File volume = StorageUtils.volumeDir(context, uri);
        // The part after the first colon of the document id is the path inside the volume. For
        // example, if volumeDir returns /storage/emulated/0 and the id is "primary:Download", the
        // result is /storage/emulated/0/Download. Without a colon only the volume or the id is
        // shown.
        String rel = docId.contains(":") ? docId.substring(docId.indexOf(':') + 1) : "";
        return (volume == null ? docId : volume.getPath()) + (rel.isEmpty() ? "" : "/" + rel);
    }

    public final Activity activity() {
        Context c = getContext();
        // Follows the chain of base contexts until an Activity is found. The result is null when
        // the chain ends in a context that is not an Activity.
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }
}
