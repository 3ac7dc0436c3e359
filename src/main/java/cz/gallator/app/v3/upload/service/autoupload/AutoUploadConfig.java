/*
 * Writes the chosen folder's path, name and parent path as three string preferences.
 */
package cz.gallator.app.v3.upload.service.autoupload;

import android.content.Context;

import cz.gallator.app.utils.prefs.Prefs;

import model.Folder;

/** Stores the auto-upload target folder; n9.AppInfo.getAutoUploadFolder reads it back. */
public final class AutoUploadConfig {

    public static void saveFolder(Context context, Folder folder) {
        // A null folder writes null to all three keys.
        Prefs.putString(context, "Gallator_autoUploadFolderId", folder == null ? null : folder.path);
        Prefs.putString(context, "Gallator_autoUploadFolderName", folder == null ? null : folder.name);
        Prefs.putString(context, "Gallator_autoUploadFolderParent", folder == null ? null : folder.parentPath);
    }
}
