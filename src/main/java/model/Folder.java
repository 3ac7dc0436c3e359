/*
 * Models a remote folder and builds the two starting folders: the logged-in user's root, and the
 * stored auto-upload folder, which falls back to that root.
 */
package model;

import android.content.Context;

import java.io.Serializable;

import cz.gallator.app.login.LoginManager;
import cz.gallator.store.gp.R;
import ea.UserInfo;
import n9.AppInfo;

/** A remote folder; path is its id and parentPath its parent's (empty for the root). */
public class Folder implements Serializable {
    // The ".." entry of select-folder mode, made once.
    public static Folder backFolder;

    public String name;
    public String type;
    public String path;
    public String parentPath;
    public int folderCount;
    public int fileCount;

    public Folder() {
    }

    /**
     * A folder counts as root when it has no parent id, whether parentPath is null or empty.
     */
    public boolean isRoot() {
        return parentPath == null || parentPath.isEmpty();
    }

    // Placeholders (the ".." entry, a folder without id) must not become the current folder.
    public boolean isStale() {
        return path == null || path.isEmpty() || "back-button".equals(type);
    }

    public static Folder root(Context context) {
        Folder root = new Folder();
        UserInfo user = context == null ? null : LoginManager.getInstance(context).userInfo;
        // With no context or no logged-in user the path stays null, so the returned root reports
        // isStale().
        root.path = user != null ? user.rootFolder : null;
        root.name = context == null ? null : context.getString(R.string.root_folder);
        return root;
    }

    // The stored auto-upload folder, else the root.
    public static Folder getDefault(Context context) {
        // Returns null only when no auto-upload folder id is stored, and only then is the root
        // built.
        Folder folder = AppInfo.getAutoUploadFolder(context);
        return folder != null ? folder : root(context);
    }
}
