/*
 * Shared logic of a file and folder picker gated on storage permission. Once permission is granted
 * it fixes the browsing options and the current directory, then restarts a loader whose sorted
 * result feeds the list adapter. Row holders change currentDir and the selection sets and call
 * reloadLoader, so each navigation reloads the list with an empty selection. The button bar, the
 * menu and the system tree picker results end in returnResult or finishWithUri, which set the
 * activity result and finish. Several methods cast this to FileChooserActivity, so they require
 * the running activity to be that subclass.
 */
package cz.gallator.app.v3.filechooser;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import cz.gallator.app.activities.AppCompatActivityUT;
import cz.gallator.store.gp.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;

import fb.FileLoader;

import icons.FileIcons;

import images.ThumbnailLoader;

import permissions.StoragePermission;

import ui.Navigator;
import ui.DialogUtils;
import ui.FileOpener;

import uploads.DocumentFileHelper;
import uploads.UploadServiceHelper;

import logging.ErrorLogger;

import n9.AppInfo;
import dialogs.CloseClickListener;
import fb.ButtonBarClickListener;
import o9.ChooserRowClickListener;

@Deprecated
public abstract class FileChooserBase extends AppCompatActivityUT implements ChooserCallbacks, LoaderManager.LoaderCallbacks<SortedList<File>>, CreateFolderDialog.CreateFolderListener {

    /**
     * Selection modes: MODE_FILE picks files, MODE_DIR returns the directory being shown, and
     * MODE_FILE_AND_DIR returns a selected entry or falls back to the current directory (see
     * returnResult).
     */
    public static final int MODE_FILE = 0;
    public static final int MODE_DIR = 1;
    static final int MODE_FILE_AND_DIR = 2;
    /**
     * Keys shared by the launching intent and the saved instance state; KEY_CURRENT is used only
     * in the saved state.
     */
    public static final String KEY_MODE = "KEY_MODE";
    public static final String KEY_CURRENT = "KEY_CURRENT PATH";
    public static final String KEY_ALLOW_FILE_OPEN_ON_CLICK = "KEY_ALLOW_FILE_OPEN_ON_CLICK";
    public static final String KEY_ALLOW_DIR_CREATE = "KEY_ALLOW_DIR_CREATE";
    public static final String KEY_ALLOW_MULTIPLE = "KEY_ALLOW_MULTIPLE";
    public static final String KEY_START_PATH = "KEY_START_PATH";
    /**
     * Defaults that stay in effect when neither the intent nor a saved state supplies a value.
     */
    public int mode = MODE_FILE;
    public File currentDir = null;
    public boolean allowDirCreate = false;
    public boolean allowMultiple = false;
    public boolean allowFileOpenOnClick = false;
    public FileListAdapter adapter = null;
    /**
     * Counts invalid-path failures since the last returnResult; showInvalidPath acts on it from
     * the third failure on.
     */
    public int permissionErrorCount = 0;
    /**
     * Fallback name used by onFolderCreated when no directory name is supplied.
     */
    public String defaultFolderName = null;
    /**
     * Chosen files and the holders showing them, kept in step by the holders and the adapter; both
     * are cleared whenever the directory changes or a load finishes.
     */
    public final HashSet<File> selectedFiles = new HashSet<>();
    public final HashSet<SelectableFileHolder> selectedHolders = new HashSet<>();
    public TextView cwdView = null;
    public CreateFolderDialog createFolderDialog;

    /**
     * Hook run at the start of onCreate, before the permission request, so the views looked up in
     * onGranted already exist.
     */
    public void setupLayout() {
    }

    public void reloadLoader() {
        // Restarts loader id 0 and discards any load in progress, so the list is rebuilt for
        // whatever currentDir holds now.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupLayout();

        // All view setup happens inside the grant callback, so when permission is denied no list
        // is built and only the message dialog is shown.
        StoragePermission.of(this).request(this, new StoragePermission.Callback() {
            @Override
            public void onGranted() {
                // Settings are read only when no directory has been set yet
                if (null == currentDir) {
                    Intent callingIntent = getIntent();
                    // First extract values from calling intent - just in case something
                    // been passed
                    mode = callingIntent.getIntExtra(KEY_MODE, mode);
                    allowDirCreate = callingIntent.getBooleanExtra(KEY_ALLOW_DIR_CREATE,
                            allowDirCreate);
                    allowMultiple = callingIntent.getBooleanExtra(KEY_ALLOW_MULTIPLE,
                            allowMultiple);
                    allowFileOpenOnClick = callingIntent.getBooleanExtra
                            (KEY_ALLOW_FILE_OPEN_ON_CLICK, allowFileOpenOnClick);
                    // The start URI is resolved to a local path. A null resolution leaves
                    // currentDir null for the default below, while an exception switches to the
                    // fallback location, and a failure there is only printed.
                    Uri startPath = callingIntent.getParcelableExtra(KEY_START_PATH);
                    if (null != startPath) {
                        try {
                            Uri samba = UploadServiceHelper.resolveUri(FileChooserBase.this, startPath);
                            if (null != samba) {
                                currentDir = new File(samba.getPath());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                currentDir = UploadServiceHelper.toFile(FileChooserBase.this, AppInfo.getFallbackLocation(FileChooserBase.this));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    // Then check bundle which overrides argument values -
                    // in case system restored this activity - it should return with same
                    // settings
                    if (null != savedInstanceState) {
                        mode = savedInstanceState.getInt(KEY_MODE, mode);
                        allowDirCreate = savedInstanceState.getBoolean(KEY_ALLOW_DIR_CREATE, allowDirCreate);
                        allowMultiple = savedInstanceState.getBoolean(KEY_ALLOW_MULTIPLE, allowMultiple);
                        allowFileOpenOnClick = savedInstanceState.getBoolean(KEY_ALLOW_FILE_OPEN_ON_CLICK,
                                allowFileOpenOnClick);
                        // A restored state without a saved path sets currentDir to null, so the
                        // default directory below applies.
                        String dir = savedInstanceState.getString(KEY_CURRENT);
                        File selectedDir = null;
                        if (null != dir) {
                            selectedDir = new File(dir);
                        }
                        currentDir = selectedDir;
                    }
                    // Last resort when neither the intent nor the saved state produced a
                    // directory.
                    if (null == currentDir) {
                        currentDir = new File(AppInfo.getDefaultDirectory(FileChooserBase.this).getPath());
                    }
                }
                // Open-on-click mode works as a plain file browser: it gets the files title and
                // hides the button bar when the layout has one.
                if (allowFileOpenOnClick) {
                    setTitle(R.string.files);
                }
                reloadLoader();

                RecyclerView list = findViewById(R.id.recycler);
                list.setHasFixedSize(true);
                // Vertical list, not reversed.
                list.setLayoutManager(new LinearLayoutManager(FileChooserBase.this, 1, false));
                adapter = new FileListAdapter(FileChooserBase.this);
                list.setAdapter(adapter);

                View buttonBar = findViewById(R.id.button_container);

                if (null != buttonBar) {
                    if (allowFileOpenOnClick) {
                        buttonBar.setVisibility(View.GONE);
                    }
                }

                // Both buttons share one listener type, with index 0 for cancel and 1 for OK.
                findViewById(R.id.button_cancel).setOnClickListener(
                        new ButtonBarClickListener(FileChooserBase.this, 0));
                findViewById(R.id.button_ok).setOnClickListener(
                        new ButtonBarClickListener(FileChooserBase.this, 1));

                cwdView = findViewById(R.id.cwd);
                // Shows the label and the starting path right away; onLoadFinished refreshes the
                // text after each load.
                if (null != currentDir && null != cwdView) {
                    cwdView.setText(String.format("%s %s", FileChooserBase.this.getString(R.string.selected_folder),
                            currentDir.getPath()));
                }

                // Leaving without a choice reports cancellation; finishWithUri and the
                // multi-select path of returnResult overwrite this with RESULT_OK.
                setResult(RESULT_CANCELED);
            }

            @Override
            public void onDenied() {
                DialogUtils.showMessage(FileChooserBase.this, R.string
                        .file_chooser_read_write_permission_not_granted, new CloseClickListener(this));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The picker actions are added only when the superclass allows the menu, and the
        // create-folder action is visible only if folder creation was enabled.
        boolean result = super.onCreateOptionsMenu(menu);
        if (result) {

            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_picker_actions, menu);
            MenuItem item = menu.findItem(R.id.action_createdir);
            item.setVisible(allowDirCreate);
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (R.id.action_createdir == i) {
            // The dialog reports back through onFolderCreated; the reference is kept so that
            // method can dismiss the dialog.
            FragmentManager fm = getSupportFragmentManager();
            CreateFolderDialog createFolderDialog = new CreateFolderDialog();
            createFolderDialog.listener = this;
            createFolderDialog.show(fm, "GallatorAPP");
            this.createFolderDialog = createFolderDialog;
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same keys that onGranted reads from a saved state, with the path stored as a
        // string or null.
        outState.putString(KEY_CURRENT, (null == currentDir) ? null : currentDir
                .toString());
        outState.putBoolean(KEY_ALLOW_MULTIPLE, allowMultiple);
        outState.putBoolean(KEY_ALLOW_DIR_CREATE, allowDirCreate);
        outState.putBoolean(KEY_ALLOW_FILE_OPEN_ON_CLICK, allowFileOpenOnClick);
        outState.putInt(KEY_MODE, mode);
    }

    /**
     * Returns null for an empty selection. With several entries it returns whichever comes first
     * in HashSet iteration, which follows no defined order.
     */
    public File getFirstSelected() {
        File f = null;
        if (!selectedFiles.isEmpty()) {
            for (File si : selectedFiles) {
                f = si;
                break;
            }
        }
        return f;
    }

    /**
     * Decides both the row type and whether a checkbox shows. Directories qualify only with
     * allowMultiple in MODE_DIR or MODE_FILE_AND_DIR, and files qualify in every mode except
     * MODE_DIR. Example: MODE_FILE with allowMultiple gives false for a folder and true for a
     * file.
     */
    public boolean isSelectable(final File f) {

        boolean r = false;

        if (((FileChooserActivity) this).isDirectoryFile(f)) {
            // Directories are selectable only with multi-select in MODE_DIR or MODE_FILE_AND_DIR
            r = false;
            if ((mode == MODE_DIR && allowMultiple)
                    || (mode == MODE_FILE_AND_DIR && allowMultiple)) {
                r = true;
            }
        } else {
            r = true;
            if (mode == MODE_DIR) {
                r = false;
            }
        }

        return r;
    }

    @Override
    public Loader<SortedList<File>> onCreateLoader(int p1,
                                                   Bundle p2) {
        // Create a new Loader every time and refresh data afterwards
        FileChooserActivity activity = (FileChooserActivity) this;
        return new FileLoader(activity, activity);
    }

    @Override
    public void onLoadFinished(Loader<SortedList<File>> p1,
                               SortedList<File> p2) {
        // Holders from the previous list no longer match the new data, so the selection is dropped
        // before the adapter swaps lists and redraws.
        selectedFiles.clear();
        selectedHolders.clear();
        adapter.files = p2;
        adapter.notifyDataSetChanged();
        if (null != cwdView) {
            cwdView.setText(String.format("%s %s", getString(R.string.selected_folder),
                    currentDir.getPath()));
        }
    }

    @Override
    public void onLoaderReset(Loader<SortedList<File>> mFileListLoader) {
        // A null list makes the adapter report zero rows, not even the parent row.
        adapter.files = null;
        adapter.notifyDataSetChanged();
    }

    public final void returnResult() {
        permissionErrorCount = 0;
        // Multi-select returns every selected file, each converted from a file URI to a result
        // URI, in the nononsense PATHS extra along with the multiple flag and a read grant. The
        // order follows HashSet iteration.
        if (allowMultiple) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (File f : selectedFiles) {
                uris.add(Uri.fromFile(f));
            }
            Intent intent = new Intent();
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileUri = null;
            ArrayList<Uri> paths = new ArrayList<>();
            for (Uri u : uris) {
                fileUri = u;
                paths.add(UploadServiceHelper.toResultUri(this, fileUri));
            }
            intent.putParcelableArrayListExtra("nononsense.intent.PATHS", paths);

            setResult(RESULT_OK, intent);

            finish();
        } else {
            Uri result = null;
            if (mode == MODE_FILE) {
                result = Uri.fromFile(getFirstSelected());
            } else if (mode == MODE_DIR) {
                result = Uri.fromFile(currentDir);
            } else {
                if (selectedFiles.isEmpty()) {
                    result = Uri.fromFile(currentDir);
                } else {
                    result = Uri.fromFile(getFirstSelected());
                }
            }
            finishWithUri(result);
        }
    }

    /**
     * Puts the URI in the intent data, marks the result OK and closes the activity.
     */
    public void finishWithUri(final Uri result) {
        Intent i = new Intent();
        i.setData(result);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * Each call logs a FileNotFoundException and shows a toast. From the third call on (count
     * above 2), a DefaultDirectoryRunnable is posted to the main thread. Only returnResult resets
     * the count.
     */
    public final void showInvalidPath(final String currentPath) {
        Exception e = new FileNotFoundException("Not enough permissions in folder: " + currentPath);
        ErrorLogger.log(e);
        Toast.makeText(this, R.string.file_chooser_invalid_path, Toast.LENGTH_SHORT).show();
        permissionErrorCount++;
        if (permissionErrorCount > 2) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable restartApp = new DefaultDirectoryRunnable(FileChooserBase.this);
            mainHandler.post(restartApp);
        }
    }

    /**
     * Row for an entry that isSelectable accepts; its checkbox click listener is wired to this
     * holder.
     */
    public class SelectableFileHolder extends FileItemHolder {

        public CheckBox checkBox;

        public SelectableFileHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
            checkBox.setOnClickListener(new ChooserRowClickListener(this));
        }

        @Override
        public void onClick(View v) {
            // Directories are entered with the selection cleared, while files are toggled through
            // onLongClick.
            if (((FileChooserActivity) FileChooserBase.this).isDirectoryFile(file)) {
                currentDir = file;
                selectedFiles.clear();
                selectedHolders.clear();
                reloadLoader();
            } else {
                onLongClick(v);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Without open-on-click a file is selected; single select keeps only the last one.
            if (!allowFileOpenOnClick) {
                if (selectedFiles.contains(file)) {
                    checkBox.setChecked(false);
                    selectedFiles.remove(file);
                    selectedHolders.remove(this);
                } else {
                    if (!allowMultiple) {
                        // Checkboxes still showing are unticked through the tracked holders before
                        // both sets are emptied.
                        for (SelectableFileHolder h : selectedHolders) {
                            h.checkBox.setChecked(false);
                        }

                        selectedHolders.clear();
                        selectedFiles.clear();
                    }
                    checkBox.setChecked(true);
                    selectedFiles.add(file);
                    selectedHolders.add(this);
                }
            } else if (allowFileOpenOnClick) {
                // In open-on-click mode the file goes to the opener instead of being selected. The
                // long click is consumed either way.
                FileOpener.open(FileChooserBase.this, Uri.fromFile(file)
                        , null);
            }

            return true;
        }

        @Override
        public void bind(File f) {
            super.bind(f);
            // The checkbox shows only for files, and only when open-on-click is off.
            checkBox.setVisibility((!((FileChooserActivity) FileChooserBase.this).isDirectoryFile(f) && !allowFileOpenOnClick) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The fixed ".." row at position 0: the size text is hidden and the home icon is shown with
     * its own listener.
     */
    public class ParentDirHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView nameView;

        public ParentDirHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameView = itemView.findViewById(R.id.item_name);
            TextView sizeView = itemView.findViewById(R.id.item_size);
            sizeView.setVisibility(View.GONE);
            // Special home item - shown only in .. row
            ImageView home = itemView.findViewById(R.id.item_home);
            home.setVisibility(View.VISIBLE);
            home.setOnClickListener(new ChooserRowClickListener(this));
        }

        @Override
        public void onClick(View v) {
            // Goes up through parentOf, so a root stays where it is, then reloads with an empty
            // selection.
            File parent = ((FileChooserActivity) FileChooserBase.this).parentOf(currentDir);
            currentDir = parent;
            selectedFiles.clear();
            selectedHolders.clear();
            reloadLoader();
        }
    }

    /**
     * Plain row for entries that cannot be selected, and the base class of the selectable row.
     */
    public class FileItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        public final ImageView iconView;
        public final TextView nameView;
        public final TextView sizeView;
        public File file;

        public FileItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            iconView = itemView.findViewById(R.id.item_icon);
            nameView = itemView.findViewById(R.id.item_name);
            sizeView = itemView.findViewById(R.id.item_size);
            // Special home item - hidden for files and dirs
            ImageView home = itemView.findViewById(R.id.item_home);
            home.setVisibility(View.GONE);
        }

        // The chooser activity that owns this holder
        public FileChooserBase getChooser() {
            return FileChooserBase.this;
        }

        @Override
        public void onClick(View v) {
            // Only directories react to a tap: they become currentDir and the list reloads with
            // the selection cleared. A tap on a file does nothing here.
            if (((FileChooserActivity) FileChooserBase.this).isDirectoryFile(file)) {
                currentDir = file;
                selectedFiles.clear();
                selectedHolders.clear();
                reloadLoader();
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Not consumed, so a long press on a plain row has no effect here.
            return false;
        }

        /**
         * Folders get the folder icon. Other entries take the icon FileIcons picks for the path,
         * and the image icon also starts a thumbnail load over it.
         */
        public void bind(final File f) {
            this.file = f;
            boolean isImage = false;
            Uri fileUri = Uri.fromFile(f);
            int iconId = 0;

            if (((FileChooserActivity) FileChooserBase.this).isDirectoryFile(f)) {
                iconId = R.drawable.v3_ic_vector_folder_nobg;
            } else {
                iconId = FileIcons.forPath(fileUri.getPath());
                if (iconId == R.drawable.ic_file_icon_image) {
                    isImage = true;
                }
            }

            iconView.setImageResource(iconId);

            if (isImage) {
                // The decoded URI string is both the load key and the listener's expected path.
                // The listener compares each finished load against it and asks for the thumbnail
                // again on a mismatch.
                final String uri = Uri.decode(fileUri.toString());
                ThumbnailLoader.load(FileChooserBase.this, uri, iconView, new ThumbnailLoadListener(this, uri));
            }

            nameView.setText(f.getName());
            // Size text is shown only for files.
            sizeView.setText(Navigator.formatSize(f.length()));
            sizeView.setVisibility(((FileChooserActivity) FileChooserBase.this).isDirectoryFile(f) ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * Switches to the app-specific Downloads folder on external storage. When that storage is
     * unavailable the getter returns null, so currentDir becomes null before the reload.
     */
    public final void setDefaultDirectory() {
        File downloadDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String pathToDownload = downloadDir == null ? null : downloadDir.getPath();
        currentDir = pathToDownload == null ? null : new File(pathToDownload);

        reloadLoader();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri result = null;
        DocumentFile f = null;
        File cur = currentDir;
        // "N/A" is used in messages and in the 236 cancel result when currentDir is null.
        String currentPath = cur == null ? "N/A" : cur.getAbsolutePath();
        switch (requestCode) {
            // 236: on cancel, returns the current path as a file URI. On success it takes the tree
            // permission, looks up the document for currentDir inside the granted tree and returns
            // its URI. If nothing matches, it reports an invalid path and stays open.
            case 236:
                if (resultCode != RESULT_OK) {
                    result = Uri.fromFile(new File(currentPath));
                    break;
                }
                UploadServiceHelper.takeUriPermission(getContentResolver(), data);
                f = DocumentFile.fromTreeUri(FileChooserBase.this, data.getData());
                f = DocumentFileHelper.findDocument(f, Uri.fromFile(currentDir));
                if (f != null) {
                    result = f.getUri();
                } else {
                    showInvalidPath(currentPath);
                    return;
                }
                break;
            // 237: does the same lookup, then creates a folder there named by the DIRECTORY_NAME
            // extra.
            case 237:
                if (resultCode != RESULT_OK)
                    return;
                UploadServiceHelper.takeUriPermission(getContentResolver(), data);
                f = DocumentFile.fromTreeUri(FileChooserBase.this, data.getData());
                f = DocumentFileHelper.findDocument(f, Uri.fromFile(currentDir));
                onFolderCreated(f, data.getStringExtra("DIRECTORY_NAME"));
                return;
            // 238: returns the root URI of the granted tree.
            case 238:
                if (resultCode != RESULT_OK)
                    return;
                UploadServiceHelper.takeUriPermission(getContentResolver(), data);
                result = DocumentFile.fromTreeUri(FileChooserBase.this, data.getData()).getUri();
                break;
            // 239: creates the folder directly at the tree root. Only cases 236 and 238 reach
            // finishWithUri.
            case 239:
                if (resultCode != RESULT_OK)
                    return;
                UploadServiceHelper.takeUriPermission(getContentResolver(), data);
                f = DocumentFile.fromTreeUri(FileChooserBase.this, data.getData());
                onFolderCreated(f, data.getStringExtra("DIRECTORY_NAME"));
                return;
            // Unknown request codes are ignored.
            default:
                return;
        }
        finishWithUri(result);
    }

    @Override
    public final void onFolderCreated(DocumentFile f, String dirname) {
        // A failure to dismiss is logged and does not stop the folder creation.
        try {
            if (null != createFolderDialog)
                createFolderDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorLogger.log(e);
        }

        if (null == dirname)
            dirname = defaultFolderName;

        // Success needs a target document, a name and a non-null createDirectory result, after
        // which the view moves into currentDir plus the name. Any failure only shows a toast.
        if (f != null && dirname != null && f.createDirectory(dirname) != null) {
            currentDir = new File(currentDir, dirname);
            reloadLoader();
        } else {
            Toast.makeText(this, R.string.failed_to_create_folder, Toast.LENGTH_SHORT).show();
        }
    }
}
