/*
 * Each constant pairs a kind with a display name. getName reports the backend, swapping in a
 * custom host for kind 0. onDone runs only for kinds 1 and 2: it tells the user the outcome, then
 * reloads every file list and closes every file detail among the activity's fragments.
 */
package env;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.filedetail.FileDetailFragment;

import com.google.android.material.snackbar.Snackbar;

import cz.gallator.app.v3.myfiles.MyFilesFragment;
import cz.gallator.store.gp.R;

import model.DownloadItem;

import n9.AppInfo;

import java.util.List;

/**
 * DEFAULT names the backend environment the app runs against (attached to logged errors);
 * ON_MOVED and ON_DELETED are what the file detail runs after a successful move or delete.
 */
public final class AppEnvironment {
    /**
     * Kind 0 is the only one with a name; onDone does nothing for it.
     */
    public static final AppEnvironment DEFAULT = new AppEnvironment(0, "production");
    /**
     * Kinds 1 and 2 have a null name, so their getName returns null.
     */
    public static final AppEnvironment ON_MOVED = new AppEnvironment(1, null);
    public static final AppEnvironment ON_DELETED = new AppEnvironment(2, null);

    public final int kind;
    public final String name;

    public AppEnvironment(int kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    // A dev-settings API host replaces the production backend.
    public String getName() {
        // For kind 0 with a custom host "h", this gives "custom h"; without one it gives
        // "production".
        return kind == 0 && AppInfo.usesCustomHost() ? "custom " + AppInfo.customHost() : name;
    }

    /**
     * Tells the outcome (with openTrash, a bar whose action leads to the trash), reloads the file
     * lists and closes the file detail.
     */
    public void onDone(Activity activity, List<DownloadItem> items, View.OnClickListener openTrash) {
        // A null or finishing activity gets no message and no reload.
        if (kind == 0 || activity == null || activity.isFinishing()) {
            return;
        }
        // With openTrash, a snackbar on the content root offers a trash action, and its text is
        // always files_moved_to_trash. Without it, a short toast picks its text by kind: 1 gives
        // files_moved, 2 gives files_moved_to_trash.
        if (openTrash != null) {
            Snackbar.make(activity.findViewById(android.R.id.content), activity.getText(R.string.files_moved_to_trash), 0)
                    .setAction(activity.getText(R.string.trash), openTrash).show();
        } else {
            Toast.makeText(activity, kind == 1 ? R.string.files_moved : R.string.files_moved_to_trash, Toast.LENGTH_SHORT).show();
        }
        // Reloading and closing need the support fragment manager, so a plain Activity stops after
        // the message.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        // Only fragments added directly to the activity's manager are visited, not their children.
        // Every MyFilesFragment among them reloads and every FileDetailFragment closes.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFilesFragment) {
                ((MyFilesFragment) f).reloadFolder(false);
            } else if (f instanceof FileDetailFragment) {
                ((FileDetailFragment) f).close();
            }
        }
    }
}
