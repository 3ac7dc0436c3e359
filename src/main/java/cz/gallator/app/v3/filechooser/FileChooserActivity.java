/*
 * Concrete directory browser that starts itself for a result, supplies the layout and decides
 * directory checks and upward navigation for the shared chooser logic. The static start method
 * packs the options into intent extras, which the base onCreate reads once storage permission is
 * granted.
 */
package cz.gallator.app.v3.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cz.gallator.store.gp.R;

import java.io.File;

import n9.AppInfo;

@Deprecated
public class FileChooserActivity extends FileChooserBase {
    /**
     * Does nothing for a null activity. A null start path is replaced by the app's start directory
     * before the extras are written under the keys the base class reads back.
     */
    public static void start(final Activity activity, Uri startPath, int mode, boolean allowMultiple, boolean allowCreateDir, boolean allowOpenFileOnClick, int requestCode) {
        if (null == activity)
            return;

        Intent i = new Intent(activity, FileChooserActivity.class);
        if (null == startPath)  {
            startPath = Uri.fromFile(AppInfo.getStartDirectory(activity));
        }
        i.putExtra(FileChooserBase.KEY_START_PATH, startPath);
        i.putExtra(FileChooserBase.KEY_ALLOW_DIR_CREATE, allowCreateDir);
        i.putExtra(FileChooserBase.KEY_ALLOW_MULTIPLE, allowMultiple);
        i.putExtra(FileChooserBase.KEY_MODE, mode);
        i.putExtra(FileChooserBase.KEY_ALLOW_FILE_OPEN_ON_CLICK, allowOpenFileOnClick);

        activity.startActivityForResult(i, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    /**
     * Null-safe: a null file counts as not a directory.
     */
    public boolean isDirectoryFile(File f) {
        return (null != f) && (f.isDirectory());
    }

    public File parentOf(File f) {
        // Root maps to itself and a directory goes up one level. An existing regular file goes up
        // twice: for /a/b/c.txt the recursion yields /a. A path with no parent is returned
        // unchanged.
        if (f.getPath().equals(new File("/").getPath()))
            return f;
        else {
            File parent = f;
            if (null != parent.getParentFile()) {
                boolean startAtDir = parent.isFile();
                parent = parent.getParentFile();
                if (startAtDir) {
                    parent = parentOf(parent);
                }
            }
            return parent;
        }
    }

    @Override
    public void setupLayout() {
        // Called by the base onCreate before the permission request, so the views looked up later
        // already exist.
        setContentView(R.layout.activity_file_chooser);
    }
}
