/*
 * Loads a SortedList of the chooser's current directory in the background. It reads the chooser's
 * currentDir when the load runs, so the list shows the directory that is current then. Sorting
 * goes through the chooser's isDirectoryFile.
 */
package fb;

import android.content.AsyncTaskLoader;
import android.content.Context;

import androidx.recyclerview.widget.SortedList;

import java.io.File;
import java.util.Comparator;

import cz.gallator.app.v3.filechooser.FileChooserActivity;

/** Lists the chooser's current directory off the UI thread: directories first, then by name. */
public class FileLoader extends AsyncTaskLoader<SortedList<File>> {
    public final FileChooserActivity chooser;

    public FileLoader(Context context, FileChooserActivity chooser) {
        super(context);
        this.chooser = chooser;
    }

    @Override
    protected void onStartLoading() {
        // Every start triggers a fresh load; no earlier result is reused.
        forceLoad();
    }

    @Override
    public SortedList<File> loadInBackground() {
        // The comparator uses the chooser captured here on the loader's thread, so isDirectoryFile
        // runs off the UI thread.
        final FileChooserActivity activity = chooser;
        SortedList<File> files = new SortedList<>(File.class, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // A directory named "z" sorts before a file named "a.txt". Between two files,
                // "B.jpg" and "a.jpg" compare by name without case, so "a.jpg" comes first.
                boolean dirA = activity.isDirectoryFile(a), dirB = activity.isDirectoryFile(b);
                if (dirA != dirB) {
                    return dirA ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        // A null currentDir gives an empty list, just like an unreadable directory.
        File dir = activity.currentDir;
        File[] list = dir == null ? null : dir.listFiles();
        // An unreadable directory lists as empty.
        if (list != null) {
            for (File f : list) {
                files.add(f);
            }
        }
        return files;
    }
}
